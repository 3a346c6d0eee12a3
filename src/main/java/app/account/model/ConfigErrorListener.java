package app.account.model;

import android.view.View;

import g.c.b.Response;
import g.c.b.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    public final ConfigFragment mCaller;

    public ConfigErrorListener(ConfigFragment mCaller) {
        this.mCaller = mCaller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        error.getMessage();

        // On any request error the loading panel gives way to the menu, which keeps its previous
        // entries.
        mCaller.loadingPanel.setVisibility(View.GONE);
        mCaller.menuPanel.setVisibility(View.VISIBLE);

    }

}
