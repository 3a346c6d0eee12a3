package app.account.model;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    public final ConfigFragment fragment;

    public ConfigErrorListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(fragment.loadingPanel.getContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();

        // On any request error the error is shown and the loading panel gives way to the menu,
        // which keeps its previous entries.
        fragment.loadingPanel.setVisibility(View.GONE);
        fragment.menuPanel.setVisibility(View.VISIBLE);

    }

}
