/*
 * Shows a server-rendered reports page in a WebView. The address carries the stored eid
 * (defaulting to "0"), the device and installation ids, the fixed value 173, a SHA-1 hash and a
 * random string. The spinner stays up until the page reports full progress. Links pointing away
 * from the app's own server path open in an external activity.
 */
package com.evnoro.evnoro.Agenda;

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
import app.agenda.ReportesClickListener;

public class Reportes extends AppCompatActivity {
    public ProgressBar progressBar;
    public WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serviciocontratar);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        //titulo
        toolbar.setTitle("Reportes");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ReportesClickListener(this));


        final Intent intent = getIntent();
        int volverAgratis = intent.getIntExtra("VOLVERAGRATIS", 0);

        DeviceInfo deviceInfo = new DeviceInfo(this.getApplicationContext());
        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webkit);
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Hides the spinner and reveals the page only when progress reaches 100; any earlier
        // update shows the spinner again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

            }
        });

        // The concatenation yields "Turnos 1.0173", with no separator between "1.0" and 173.
        webView.getSettings().setUserAgentString("Turnos " + "1.0" + String.valueOf(173));


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Hash of eid, "173" and the installation id joined with no separator, e.g. eid "0" gives
        // sha1Hex("0173" followed by the id).
        String h = DeviceInfo.sha1Hex(eid + "173" + DeviceInfo.getInstallationId(this.getApplicationContext()).toString());
        // A new 8-character value each time the activity is created, so repeated URLs differ.
        String rnd = DeviceInfo.randomAlphanumeric(8);

        webView.loadUrl("https://www.turnos.example/app/reportes.php?" + "eid=" + eid + "&im=" + deviceInfo.deviceId + "&iid=" + DeviceInfo.getInstallationId(this.getApplicationContext()).toString() + "&vc=" + 173 + "&h=" + h + "&rnd=" + rnd + "");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning false keeps matching pages inside this WebView; any other URL is
                // handed to an ACTION_VIEW intent, and true stops the WebView loading it.
                if (url.contains("turnos.example/app")) {
                    return false;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                return true;
            }
        });
    }
}
