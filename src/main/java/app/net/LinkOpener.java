/*
 * Starts the intent from the given activity; when no app resolves it, ActivityNotFoundException is
 * caught and a long toast is shown instead of the activity crashing.
 */
package app.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens a link that a WebView screen hands to another app, and tells the user when no installed
 * app can open it, so the screen stays open.
 */
public class LinkOpener {

    public static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Using the application context lets the toast outlive the activity without holding on
            // to it.
            Toast.makeText(activity.getApplicationContext(), "No hay una aplicación para abrir el enlace", Toast.LENGTH_LONG).show();
        }
    }
}
