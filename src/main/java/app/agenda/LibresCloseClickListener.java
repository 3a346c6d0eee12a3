/*
 * Closes the AgendaLibres screen from a button. It records RESULT_OK first so the result is in
 * place, then goes through the back dispatcher so that any registered back callbacks still run.
 */
package app.agenda;

import android.app.Activity;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaLibres;

@SuppressWarnings("FieldCanBeLocal")
public class LibresCloseClickListener implements View.OnClickListener {
    public final AgendaLibres activity;

    public LibresCloseClickListener(AgendaLibres activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
