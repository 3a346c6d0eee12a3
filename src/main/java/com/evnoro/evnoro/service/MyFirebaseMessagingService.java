package com.evnoro.evnoro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evnoro.evnoro.MainActivity;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.net.ParsedJsonRequest;
import app.push.messaging.JsonErrorListener;
import app.push.messaging.JsonResponseListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            ("Message data payload: " + remoteMessage.getData()).toString();



            OneTimeWorkRequest mywork =
                    new OneTimeWorkRequest.Builder(MyWorker.class)
                            .build();
            WorkManager.getInstance(this)
                    .beginWith(mywork)
                    .enqueue();

        }



        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            String message = remoteMessage.getNotification().getBody();
            try
            {
                String[] errResponse = remoteMessage.getNotification().getBody().toString().trim().split("\\|");

                if(errResponse[0].equals("RSYNC")) {
                }

                if(errResponse[0].equals("RSSYNC")) {
                }

                if(errResponse[0].equals("NUEVOPAGO")) {
                    FirebaseAnalytics theAnalytics;
                    theAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle params = new Bundle();
                    params.putString("pagoservicio", "1");
                    theAnalytics.logEvent("pagoservicio", params);
                }

                if(errResponse[0].equals("MSG")) {
                     if(errResponse[1].toString().contains("verificarpush") == true)
                     {
                         verifyPushRegistration();
                     }
                    else
                         showNotification(errResponse[1].toString());

                }


                if(errResponse[0].equals("DESU")) {

                    PrefsHelper.setBoolean(getApplicationContext(), "ingreso", false);
                    PrefsHelper.setString(getApplicationContext(), "eid", "0");
                    PrefsHelper.setString(getApplicationContext(), "uid", "0");
                    PrefsHelper.setString(getApplicationContext(), "uemail", "0");
                    PrefsHelper.setString(getApplicationContext(), "tipocuenta", "2");
                }

            }catch(Exception e)
            {
                e.getMessage();
            }
        }



    }

    /**
     * Called when the FCM registration token changes; registers the new token with the server.
     *
     * @param token The token used for sending messages to this application instance.
     */
    @Override
    public void onNewToken(String token) {

        String iid = DeviceInfo.getInstallationId(getApplicationContext()).toString();

        HashMap<String, String> reqparams = tokenParams(getApplicationContext(), token);

        JsonResponseListener listener = new JsonResponseListener(this);

        JsonErrorListener errorListener = new JsonErrorListener(this);

        String apiurl = "https://www.bookingapp.example/app/alta.firebase.kgcm.php";

        ParsedJsonRequest req = new ParsedJsonRequest( Request.Method.POST, apiurl, reqparams, listener, errorListener );

        AppController.getInstance().addToRequestQueue(req);
    }

    /** The device and its messaging token, as alta.firebase.kgcm.php takes them. */
    public static HashMap<String, String> tokenParams(Context context, String token) {

        DeviceInfo theInfo = new DeviceInfo(context);

        HashMap<String, String> reqparams = new HashMap<>();
        reqparams.put("equipo", theInfo.getDeviceModel());
        reqparams.put("im", theInfo.deviceId);
        reqparams.put("iid", DeviceInfo.getInstallationId(context).toString());
        reqparams.put("net", theInfo.carrierName);
        reqparams.put("kgcm", token);

        reqparams.put("droid", theInfo.osVersion);
        reqparams.put("vn", "1.0");
        String tmp = String.valueOf(173);
        reqparams.put("vc", tmp);
        return reqparams;
    }

    public final void showNotification(String message) {
        NotificationManager mNotificationManager =  (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        PendingIntent pendingIntent;
        if(message.contains("a confirmar")) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            notificationIntent.setAction("aconfirmar");
            notificationIntent.putExtra("seccion", "aconfirmar");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }
        }
        else {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            notificationIntent.setAction("main");
            notificationIntent.putExtra("seccion", "main");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("my_channel_id_001",
                    "My Notifications", importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // Configure the notification channel.
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(false);
            mChannel.setSound(alarmSound, audioAttributes);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Create a notification on the notification channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_id_001");
        notificationBuilder.setContentTitle("BookingApp");
        notificationBuilder.setContentText(Html.fromHtml(message));
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
        notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                        getApplicationContext().getResources(),
                        R.mipmap.ic_launcher_foreground));


        notificationBuilder.setSound(alarmSound);

        Notification notification = notificationBuilder.build();

        // Issue the notification.
        mNotificationManager.notify(notificationId++, notification);
    }

    public static class MyWorker extends Worker {

        public MyWorker(
                @NonNull Context context,
                @NonNull WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            // Nothing to do; report success.
            return Result.success();
        }
    }

    public void verifyPushRegistration()
    {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        Network[] allNetworks = cm.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if ((networkInfo.getState().equals(NetworkInfo.State.CONNECTED))) {
                isConnected = true;
                break;
            }
        }

        if(isConnected == true) {
            DeviceInfo theInfo = new DeviceInfo(getApplicationContext());

            Map<String, String> params = new HashMap<String, String>();
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("h", DeviceInfo.sha1Hex(PrefsHelper.getString(getApplicationContext(),"eid","0").toString() + theInfo.deviceId + DeviceInfo.getInstallationId(getApplicationContext()).toString() + "SALT_PLACEHOLDER"));

            params.put("im", theInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
            params.put("rmid", theInfo.mobileId());

            String tmp = String.valueOf(173);
            params.put("vc", tmp);

            String urlaPHP = "https://www.bookingapp.example/app/verificarpush.php";

            float timeoutInSeconds = 2f;

            ParsedJsonRequest mreq = new ParsedJsonRequest( Request.Method.POST, urlaPHP, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            JSONObject jsonRootObject = (JSONObject) response;

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String cErr = error.getMessage();
                        }
                    });

            int timeoutInMillis = ((int) TimeUnit.SECONDS.toMillis((long)timeoutInSeconds));
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutInMillis , 1 , 1.0f);
            mreq.setRetryPolicy(retryPolicy);
            AppController.getInstance().addToRequestQueue(mreq);

        }
    }

   public static void handleFeed(MyFirebaseMessagingService service, JSONObject json) {
        try {
            DeviceInfo theInfo = new DeviceInfo(service.getApplicationContext());

            JSONArray theFeed = json.getJSONArray("feed");

            // Parsing json array response
            JSONObject feed = (JSONObject) theFeed.get(0);

            int result = feed.getInt("res");
            if (result == 1) {
                String details = feed.getString("msg").toString();
            }
        }catch(JSONException e)
        {
        }
   }

}
