// Stand-in for net.gotev:uploadservice (v4) UploadServiceConfig (library not served): keeps the
// application context, the default notification channel and the debug flag for uploads.
package net.gotev.uploadservice;

import android.app.Application;

public final class UploadServiceConfig {
    private static Application context;
    private static String defaultNotificationChannel;
    private static boolean debug;

    private UploadServiceConfig() {
    }

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
        UploadServiceConfig.context = context;
        UploadServiceConfig.defaultNotificationChannel = defaultNotificationChannel;
        // debug is only stored here; the library turns on its logging with it.
        UploadServiceConfig.debug = debug;
    }

    public static String getDefaultNotificationChannel() {
        return defaultNotificationChannel;
    }
}
