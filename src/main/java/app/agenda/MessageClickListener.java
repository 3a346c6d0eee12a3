/*
 * Each click builds an ACTION_VIEW intent for the app's Google Play listing and starts it through
 * the owning AgendaFragment, which leaves the system to choose the installed app that opens it.
 */
package app.agenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on an agenda message that names the APP: opens the app's store page to update it.
 */
public class MessageClickListener implements View.OnClickListener {

    public final AgendaFragment fragment;

    public MessageClickListener(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.evnoro.evnoro")));
    }
}
