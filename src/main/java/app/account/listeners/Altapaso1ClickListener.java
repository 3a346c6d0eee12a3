/*
 * Keeps no reference to the Altapaso1 it receives, and its click handler has an empty body.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.Altapaso1;

public class Altapaso1ClickListener implements View.OnClickListener {

    public Altapaso1ClickListener(Altapaso1 altapaso1) {
    }

    @Override
    public void onClick(View view) {
    }
}
