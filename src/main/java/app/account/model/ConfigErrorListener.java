package app.account.model;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    public final ConfigFragment mCaller;

    public ConfigErrorListener(ConfigFragment mCaller) {
        this.mCaller = mCaller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(mCaller.loadingPanel.getContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();

        // On any request error the error is shown and the loading panel gives way to the menu,
        // which keeps its previous entries.
        mCaller.loadingPanel.setVisibility(View.GONE);
        mCaller.menuPanel.setVisibility(View.VISIBLE);

    }

}
