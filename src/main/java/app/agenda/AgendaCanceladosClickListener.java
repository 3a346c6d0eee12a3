package app.agenda;

import android.app.Activity;
import android.view.View;

import com.evnoro.evnoro.Agenda.AgendaCancelados;

public class AgendaCanceladosClickListener implements View.OnClickListener
{
    public final AgendaCancelados cancelados;

    public AgendaCanceladosClickListener(AgendaCancelados cancelados)
    {
        this.cancelados = cancelados;
    }

    @Override
    public void onClick(View view)
    {
        // RESULT_OK is set before going back, so the result is already in place when the screen ends.
        cancelados.setResult(Activity.RESULT_OK);
        cancelados.getOnBackPressedDispatcher().onBackPressed();
    }
}
