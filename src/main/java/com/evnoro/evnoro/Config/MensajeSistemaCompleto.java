/*
 * Displays one system announcement in a WebView, chosen by the MENSAJEID intent extra. A progress
 * bar stays up until the page reports full progress, and then the WebView is revealed. The page
 * address carries the stored eid, the device and installation identifiers, a version code, the
 * message id, a SHA-1 hash and a random string. Links outside the app's own pages go to LinkOpener
 * instead of loading in place.
 */
package com.evnoro.evnoro.Config;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.model.MensajeSistemaCompletoClickListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import com.evnoro.evnoro.R;
import app.net.LinkOpener;

public class MensajeSistemaCompleto extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public int mensajeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serviciocontratar);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Anuncios del sistema");
        setSupportActionBar(myToolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        myToolbar.setNavigationOnClickListener(new MensajeSistemaCompletoClickListener(this));

        final Intent intent = getIntent();
        // A missing MENSAJEID extra yields 0, which is still sent as msgid.
        mensajeId = intent.getIntExtra("MENSAJEID", 0);

        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
        String eid;
        eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webkit);

        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Every progress report shows the bar again. At 100 the bar is hidden and the
                // WebView shown, so later page loads briefly show the bar again over the visible
                // page.
                progressBar.setVisibility(View.VISIBLE);

                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        String version = "1.0";
        int versionCode = 173;

        // The parts join without a separator, giving "Agenda 1.0173".
        webView.getSettings().setUserAgentString("Agenda " + version + String.valueOf(versionCode));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // h is the SHA-1 hex of eid, versionCode and the installation id joined as text, so with
        // eid "0" the hashed input starts with "0173". rnd adds eight random alphanumerics to each
        // load.
        webView.loadUrl("https://www.booking.example/app/sistema.mensaje.completo.php?eid=" + eid + "&im=" + deviceInfo.deviceId + "&iid=" + DeviceInfo.getInstallationId(getApplicationContext()).toString() + "&vc=" + versionCode + "&msgid=" + mensajeId + "&h=" + DeviceInfo.sha1Hex(eid + versionCode +  DeviceInfo.getInstallationId(getApplicationContext()).toString()) + "&rnd=" + DeviceInfo.randomAlphanumeric(8));

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                // A substring test on the whole URL keeps the app's own pages inside the WebView.
                // Any other URL is handed to LinkOpener as an ACTION_VIEW intent, and the WebView
                // does not load it.
                if (url.contains("booking.example/app")) {
                    return false;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                LinkOpener.open(MensajeSistemaCompleto.this, intent);
                return true;
            }
        });
    }
}
