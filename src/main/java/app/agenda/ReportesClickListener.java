package app.agenda;

import android.view.View;

import com.evnoro.evnoro.Agenda.Reportes;

/**
 * Click handler whose only action is reportes.k_3.a().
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
        reportes.k_3.a();
    }
}
