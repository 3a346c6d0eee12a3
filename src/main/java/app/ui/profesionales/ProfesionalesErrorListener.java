package app.ui.profesionales;

import android.view.View;
import android.widget.Toast;

import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On error, hides the message panel, shows the content and shows the error.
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
        Toast.makeText(secretarias.getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
    }

}
