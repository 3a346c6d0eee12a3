/*
 * Close-button handler for AgendaLogHoy. Setting RESULT_OK before dispatching the back press puts
 * the result in place before default back handling finishes the screen.
 */
package app.agenda;

import android.app.Activity;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaLogHoy;

@SuppressWarnings("FieldCanBeLocal")
public class LogHoyCloseClickListener implements View.OnClickListener {
    public final AgendaLogHoy activity;

    public LogHoyCloseClickListener(AgendaLogHoy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
