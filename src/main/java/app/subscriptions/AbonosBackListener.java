package app.subscriptions;

import android.view.View;

import com.evnoro.evnoro.Abonos.ListaAbonos;

/**
 * Click handler whose only action is the back action of ListaAbonos.
 */
public class AbonosBackListener implements View.OnClickListener
{
    public final ListaAbonos abonos;

    public AbonosBackListener(ListaAbonos abonos)
    {
        this.abonos = abonos;
    }

    @Override
    public void onClick(View arg0)
    {
        abonos.getOnBackPressedDispatcher().onBackPressed();
    }
}
