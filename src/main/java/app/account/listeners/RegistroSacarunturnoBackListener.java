/*
 * Click listener bound to one RegistroSacarunturno activity: a click is treated exactly like the
 * system Back key because it goes through that activity's OnBackPressedDispatcher, so its
 * registered callbacks decide first.
 */
package app.account.listeners;

import android.view.View;

import com.evnoro.evnoro.Cuenta.RegistroSacarunturno;

public class RegistroSacarunturnoBackListener implements View.OnClickListener {
    public final RegistroSacarunturno sacarunturno;

    public RegistroSacarunturnoBackListener(RegistroSacarunturno sacarunturno) {
        this.sacarunturno = sacarunturno;
    }

    @Override
    public void onClick(View view) {
        // The toolbar's up arrow goes back.
        sacarunturno.getOnBackPressedDispatcher().onBackPressed();
    }
}
