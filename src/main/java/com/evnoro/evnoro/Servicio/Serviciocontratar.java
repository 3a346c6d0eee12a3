/*
 * Subscription screen that loads a server page into a WebView with a custom user agent. The URL
 * carries several values: eid (the stored preference, or "0" if missing), the VOLVERAGRATIS extra
 * as agratis, the device and installation ids, the constant 173, a SHA-1 of eid + "173" +
 * installation id, and 8 random characters. A progress bar covers the page until loading reaches
 * 100 percent. Links outside the server's app path open through LinkOpener instead of the WebView.
 */
package com.evnoro.evnoro.Servicio;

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

import com.evnoro.evnoro.R;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.ui.servicio.ServicioContratarClickListener;
import app.net.LinkOpener;

public class Serviciocontratar extends AppCompatActivity {

    public ProgressBar progressBar;
    public WebView webView;
    public int freeFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciocontratar);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Suscribirme");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ServicioContratarClickListener(this));

        // Servicio sends 1 from its free button and 0 from its paid button; a missing extra counts
        // as 0.
        freeFlag = getIntent().getIntExtra("VOLVERAGRATIS", 0);

        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());

        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webkit);

        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shown again on every update; only at 100 does the bar go away and the page
                // appear.
                progressBar.setVisibility(View.VISIBLE);

                //Ocultamos el progreso cuando se completa la carga
                if (newProgress == 100) {
                   progressBar.setVisibility(View.GONE);
                   webView.setVisibility(View.VISIBLE);
                }
            }



        });

        // Appends "1.0" and then 173 with no separator between them, so the agent string ends in
        // "1.0173".
        webView.getSettings().setUserAgentString(new StringBuilder("AgendaApp ").append("1.0").append(String.valueOf(173)).toString());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // h is computed from the same eid and installation id that are sent as plain parameters;
        // for eid 7 it hashes "7173" followed by the installation id.
        webView.loadUrl(
                new StringBuilder("https://www.agenda-app.example/app/serviciocontratar.php?eid=")
                        .append(eid).append("&agratis=").append(String.valueOf(freeFlag)).append("&im=").append(deviceInfo.deviceId)
                        .append("&iid=").append(DeviceInfo.getInstallationId(getApplicationContext()).toString())
                        .append("&vc=").append(173).append("&h=")
                        .append(DeviceInfo.sha1Hex(eid + "173" + DeviceInfo.getInstallationId(getApplicationContext()).toString()))
                        .append("&rnd=").append(DeviceInfo.randomAlphanumeric(8)).toString()
        );

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //URL to handle
                Uri uri = Uri.parse(url);
                // Returning false lets the WebView load same-site pages itself, while returning
                // true below marks the link as handled elsewhere.
                if (url.contains("agenda-app.example/app")) {

                    return false;
                }
                else {
                    // Every link that does not match, whatever its scheme, goes out as an
                    // ACTION_VIEW intent through LinkOpener.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    LinkOpener.open(Serviciocontratar.this, intent);
                    return true;
                }
            }
        };

        webView.setWebViewClient(webViewClient);
    }

}
