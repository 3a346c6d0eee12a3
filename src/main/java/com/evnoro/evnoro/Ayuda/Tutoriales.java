package com.evnoro.evnoro.Ayuda;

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

import app.help.TutorialesHelpClickListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import com.evnoro.evnoro.R;
import app.net.LinkOpener;

public class Tutoriales extends AppCompatActivity {

    public WebView webkit;
    public ProgressBar progressbar;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_serviciocontratar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Manuales y Tutoriales");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new TutorialesHelpClickListener(this));

        Intent intent = getIntent();
        intent.getIntExtra("VOLVERAGRATIS", 0);
        DeviceInfo deviceinfo = new DeviceInfo(this.getApplicationContext());

        // Falls back to "0" when no eid is stored.
        String eid = PrefsHelper.getString(this.getApplicationContext(), "eid", "0");

        progressbar = findViewById(R.id.progressbar);
        webkit = findViewById(R.id.webkit);

        // The page stays hidden behind the progress bar until loading first reaches 100.
        progressbar.setVisibility(View.VISIBLE);
        webkit.setVisibility(View.GONE);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the bar again, but nothing here hides the WebView once
                // it has been shown.
                progressbar.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                    webkit.setVisibility(View.VISIBLE);
                }
            }
        };
        webkit.setWebChromeClient(wvcc);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Agendaturnos ");
        stringBuilder.append("1.0");
        // The value 173 is repeated in the user agent, in the vc parameter and in the hash input.
        // The pieces are joined with no separator after "1.0".
        stringBuilder.append(String.valueOf(173));
        String useragent = stringBuilder.toString();

        webkit.getSettings().setUserAgentString(useragent);
        webkit.getSettings().setJavaScriptEnabled(true);
        webkit.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        String url = "https://www.agendaturnos.example/app/tutoriales.php?eid=" + eid;
        url += "&im=";
        url += deviceinfo.deviceId;
        url += "&iid=";
        url += DeviceInfo.getInstallationId(getApplicationContext()).toString();
        url += "&vc=";
        url += 173;
        url += "&h=";
        // The hash input is eid, then "173", then the installation id, with no separators. For
        // example, eid "0" gives "0173" followed by the id.
        String toHash = eid + "173" + DeviceInfo.getInstallationId(getApplicationContext()).toString();
        url += DeviceInfo.sha1Hex(toHash);
        url += "&rnd=";
        // Eight random alphanumeric characters make each URL differ from one load to the next.
        url += DeviceInfo.randomAlphanumeric(8);

        webkit.loadUrl(url);

        // Los enlaces externos se abren fuera de la aplicación
        webkit.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);

                // Pages whose URL contains agendaturnos.example/app stay in this WebView. For any
                // other link, returning true stops the WebView from loading it, and ACTION_VIEW
                // hands it to another app instead.
                if (url.contains("agendaturnos.example/app")) {
                    return false;
                } else {
                    Intent go2 = new Intent(Intent.ACTION_VIEW, uri);
                    LinkOpener.open(Tutoriales.this, go2);
                    return true;
                }

            }
        });

    }
}
