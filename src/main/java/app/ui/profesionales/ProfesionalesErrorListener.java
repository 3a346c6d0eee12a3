package app.ui.profesionales;

import android.view.View;

import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, hides the message panel and shows the content. The error text is not displayed.
 */
public class ProfesionalesErrorListener implements Response.ErrorListener {

    public final ProfesionalesySecretarias secretarias;

    public ProfesionalesErrorListener(ProfesionalesySecretarias secretarias)
    {
        this.secretarias = secretarias;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        secretarias.messagePanel.setVisibility(View.GONE);
        secretarias.contentPanel.setVisibility(View.VISIBLE);
        error.getMessage();
    }

}
