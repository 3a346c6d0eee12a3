package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.Reportes;

/**
 * Click handler whose only action is going back (toolbar up).
 */
public class ReportesClickListener implements View.OnClickListener
{
    public final Reportes reportes;

    public ReportesClickListener(Reportes reportes)
    {
        this.reportes = reportes;
    }

    @Override
    public void onClick(View arg0)
    {
        reportes.getOnBackPressedDispatcher().onBackPressed();
    }
}
