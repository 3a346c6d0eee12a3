package app.subscriptions;

import android.view.View;

import com.evnoro.evnoro.Abonos.ListaAbonados;

/**
 * Click handler whose only action is the back action of ListaAbonados.
 */
public class AbonadosBackListener implements View.OnClickListener
{
    public final ListaAbonados abonados;

    public AbonadosBackListener(ListaAbonados abonados)
    {
        this.abonados = abonados;
    }

    @Override
    public void onClick(View arg0)
    {
        abonados.getOnBackPressedDispatcher().onBackPressed();
    }
}
