package app.wsp.links;

import android.view.View;

import com.evnoro.evnoro.wsp.wspRecordatoriodeturno;

/**
 * Every click, from any view, goes to the back action of the wspRecordatoriodeturno page.
 */
public class RecordatorioClickListener implements View.OnClickListener{

    public final wspRecordatoriodeturno recordatorio;


    public RecordatorioClickListener(wspRecordatoriodeturno pagina) {
        recordatorio = pagina;
    }

    @Override
    public void onClick(View v) {
        recordatorio.getOnBackPressedDispatcher().onBackPressed();
    }

}
