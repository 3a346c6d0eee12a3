/*
 * Opens the recommend screen from the config menu and checks that it shows the referral code from
 * the server. Sharing must then send that code in a text through a chooser.
 */
package com.evnoro.evnoro.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import org.junit.Test;

import app.account.model.ConfigFragment;
import app.account.model.ConfigTestBase;

/** Recommend the app, sharing the referral code the server gives. */
public class RecomendalaappTest extends ConfigTestBase {

    @Test
    public void sharesTheReferralCode() throws Exception {
        ConfigFragment config = openConfig();
        // Started with the intent that tapping the menu entry produces.
        Recomendalaapp recomendar = start(Recomendalaapp.class, tap(config, "Recomendá la app"));
        assertEquals("REF1001", ((TextView) recomendar.findViewById(R.id.codigoreferido)).getText().toString());

        recomendar.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(recomendar).getNextStartedActivity();
        // The share button starts a chooser, which carries the actual send intent inside it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Obtené un mes gratis en Turnero con el código : REF1001  https://play.google.com/store/apps/details?id=com.evnoro.evnoro",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
