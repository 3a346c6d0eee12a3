// Stand-in for net.gotev:uploadservice (v4) protocols.multipart.MultipartUploadRequest (library
// not served): startUpload() sends the files and parameters as one multipart/form-data request
// on a background thread (the URL's host rewritten by the "evnoro.server" setting, as
// AppController does) and posts the configured progress/success/error notifications.
package net.gotev.uploadservice.protocols.multipart;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.evnoro.evnoro.Volley.AppController;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function2;
import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;

public class MultipartUploadRequest {
    private final Context context;
    private final String serverUrl;
    private String method = "POST";
    private String uploadId = UUID.randomUUID().toString();
    private final List<String[]> files = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Function2<? super Context, ? super String, UploadNotificationConfig> notificationConfig;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method.toUpperCase();
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new IllegalArgumentException("Could not find file at path: " + filePath);
        }
        files.add(new String[]{filePath, parameterName});
        return this;
    }

    public MultipartUploadRequest addParameter(String paramName, String paramValue) {
        parameters.add(new String[]{paramName, paramValue});
        return this;
    }

    public MultipartUploadRequest addHeader(String headerName, String headerValue) {
        headers.put(headerName, headerValue);
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(
            Function2<? super Context, ? super String, UploadNotificationConfig> config) {
        this.notificationConfig = config;
        return this;
    }

    /** Starts the upload on a background thread and returns its id at once. */
    public String startUpload() {
        final UploadNotificationConfig config = notificationConfig != null
                ? notificationConfig.invoke(context, uploadId) : null;
        postNotification(config, config != null ? config.getProgress() : null, true);
        // One plain thread sends the request once, with no retry and no foreground service, unlike
        // the library, which runs uploads in its UploadService and retries failed ones.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    int code = upload();
                    ok = code >= 200 && code < 300;
                } catch (Exception e) {
                    ok = false;
                }
                if (config != null) {
                    postNotification(config, ok ? config.getSuccess() : config.getError(), false);
                }
            }
        }, "upload-" + uploadId).start();
        return uploadId;
    }

    private int upload() throws Exception {
        String boundary = "-------UploadService" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection)
                AppController.serverUrl(new URL(serverUrl)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        for (String[] p : parameters) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write((p[1] == null ? "" : p[1]).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (String[] f : files) {
            File file = new File(f[0]);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + contentType(file.getName()) + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        int code = connection.getResponseCode();
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (body != null) {
            while (body.read() >= 0) { }
            body.close();
        }
        connection.disconnect();
        return code;
    }

    /**
     * Only jpg, jpeg, png and pdf get a type here; the library guesses the MIME type from the
     * extension for any type Android knows.
     */
    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private void postNotification(UploadNotificationConfig config, UploadNotificationStatusConfig status,
                        boolean ongoing) {
        if (config == null || status == null) {
            return;
        }
        String channel = config.getNotificationChannelId() != null
                ? config.getNotificationChannelId() : UploadServiceConfig.getDefaultNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(ongoing ? android.R.drawable.stat_sys_upload : android.R.drawable.stat_sys_upload_done)
                .setContentTitle(status.getTitle())
                .setContentText(status.getMessage())
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            // The bar stays indeterminate and is posted once, and titles and messages keep any
            // placeholders as written, while the library updates the progress and fills in its
            // placeholders as bytes go out.
            builder.setProgress(0, 0, true);
        } else if (config.isRingToneEnabled()) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(uploadId.hashCode(), builder.build());
        }
    }
}
