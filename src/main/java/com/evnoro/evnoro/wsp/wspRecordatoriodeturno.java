package com.evnoro.evnoro.wsp;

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

import app.wsp.links.RecordatorioClickListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.LinkOpener;

public class wspRecordatoriodeturno extends AppCompatActivity{
    public int freeReturnFlag = 0;
    public String turnoId, processId;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciocontratar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Recordatorio de turno wsp");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new RecordatorioClickListener(this));


        Intent i = getIntent();

        this.freeReturnFlag = i.getIntExtra("VOLVERAGRATIS", 0);
        String theTurnoId = i.getStringExtra("TURNOID");
        this.turnoId = theTurnoId;
        String theProId = i.getStringExtra("PID");
        this.processId = theProId;

        DeviceInfo theInfo = new DeviceInfo(getApplicationContext());
        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");

        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        webView = (WebView)findViewById(R.id.webkit);

        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                progressBar.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        String urlMarkup = "https://www.bookingapp.example/app/whatsapp.notificaciones.php?eid=" + eid
                + "&tid=" + this.turnoId +
                "&pid=" + this.processId +
                "&agratis=" + String.valueOf(this.freeReturnFlag) +
                "&im=" + theInfo.deviceId + "&iid=" + DeviceInfo.getInstallationId(getApplicationContext()).toString() +
                "&vc=" + 173 +
                "&h=" + DeviceInfo.sha1Hex(eid + 173 + DeviceInfo.getInstallationId(getApplicationContext()).toString()) +
                "&rnd=" + DeviceInfo.randomAlphanumeric(8);

        webView.loadUrl(urlMarkup);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String bUrl) {

                Uri uri = Uri.parse(bUrl);

                if(isAppUrl(uri)) {
                    // URL will be loaded in WebView
                    return false;
                }
                else
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    LinkOpener.open(wspRecordatoriodeturno.this, intent);
                    return true;
                }
            }
        });
    }

    private static boolean isAppUrl(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        if (scheme == null || host == null || path == null) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http")) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        boolean hostOk = host.equals("bookingapp.example") || host.endsWith(".bookingapp.example");
        return hostOk && path.startsWith("/app");
    }
}
