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
import app.ui.servicio.RecordatoriosClickListener;
import app.net.LinkOpener;

/**
 * Screen that shows the server's WhatsApp-reminders page in a WebView. The URL carries the stored
 * eid and device identifiers.
 */
public class RecordatoriosWsp extends AppCompatActivity {

    public ProgressBar progressBar;
    public WebView webView;
    public int freeFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciocontratar);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Recordatorios wsp");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new RecordatoriosClickListener(this));

        // Defaults to 0 when the extra is absent. It is sent unchanged as agratis.
        freeFlag = getIntent().getIntExtra("VOLVERAGRATIS", 0);


        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());

        // Falls back to "0" when no eid is stored, and the hash below is then computed over "0".
        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webkit);

        // The WebView stays hidden until the first load reports 100%, so a half-rendered page is
        // never shown.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress report shows the bar again, so each later navigation shows it until
                // that page also reaches 100.
                progressBar.setVisibility(View.VISIBLE);

                //Ocultamos el progreso cuando se completa la carga
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }



        });


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // vc and the 173 inside the hash input must change together. For eid "0" the hashed text
        // is "0173" followed by the installation id. rnd adds 8 random alphanumeric characters, so
        // each request URL differs.
        String url = "https://www.agenda-app.example/app/recordatorioswsp.php?eid=" +
                eid +
                "&agratis=" + String.valueOf(freeFlag) +
                "&im=" + deviceInfo.deviceId +
                "&iid=" + DeviceInfo.getInstallationId(getApplicationContext()).toString() +
                "&vc=173" +
                "&h=" + DeviceInfo.sha1Hex(eid + "173" + DeviceInfo.getInstallationId(getApplicationContext()).toString()) +
                "&rnd=" + DeviceInfo.randomAlphanumeric(8);


        webView.loadUrl(url);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //URL to handle
                Uri uri = Uri.parse(url);
                // Pages under this host path stay in the WebView. Any other URL is handed to
                // another app via ACTION_VIEW, and returning true stops the WebView from loading
                // it.
                if (url.contains("agenda-app.example/app")) {

                    return false;
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    LinkOpener.open(RecordatoriosWsp.this, intent);
                    return true;
                }
            }
        };

        webView.setWebViewClient(webViewClient);
    }

}
