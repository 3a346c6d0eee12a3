/*
 * Loads the server's help page in a WebView, with the stored eid and device identifiers attached.
 * onCreate sets up the toolbar and hides the WebView behind a progress bar until loading
 * completes. It builds the URL from eid, device id, installation id, the fixed version code 173, a
 * hash of those values and a random token. Links under the app's own server path keep loading in
 * place. Others are opened outside through LinkOpener.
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

import com.evnoro.evnoro.R;

import app.account.model.SoporteClickListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.LinkOpener;

public class Soporte extends AppCompatActivity {

    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciocontratar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Soporte");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation arrow's click is delegated to SoporteClickListener, which is given this
        // activity.
        toolbar.setNavigationOnClickListener(new SoporteClickListener(this));


        int VOLVERAGRATIS= getIntent().getIntExtra("VOLVERAGRATIS",0);



        // The same 173 feeds the user agent ("1.0" + 173 gives "1.0173"), the vc parameter and the
        // hash input.
        int vc = 173;
        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
        // A missing "eid" preference becomes "0", and that value is sent and hashed.
        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webkit);
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(WebView.GONE);
        // Progress callbacks keep re-showing the bar. Only progress == 100 swaps it for the
        // WebView, so a load that stalls below 100 never becomes visible.
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress){
                progressBar.setVisibility(View.VISIBLE);
                if(progress == 100){
                    progressBar.setVisibility(ProgressBar.GONE);
                    webView.setVisibility(WebView.VISIBLE);
                }
            }
        }) ;
        webView.getSettings().setUserAgentString("Turnero "+"1.0"+vc);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The h parameter is DeviceInfo.sha1Hex over eid, vc and installation id glued together,
        // for example "0" + "173" + id. rnd adds 8 random alphanumeric characters per load.
        String urlsoporte = "https://www.turnero.example/app/ayuda.php?"+
                "eid="+eid
                +"&im="+deviceInfo.deviceId
                +"&iid="+DeviceInfo.getInstallationId(getApplicationContext()).toString()
                +"&vc="+vc
                +"&h="+DeviceInfo.sha1Hex(eid+vc+DeviceInfo.getInstallationId(getApplicationContext()).toString())
                +"&rnd="+DeviceInfo.randomAlphanumeric(8);
        webView.loadUrl(urlsoporte);

        // This only affects navigations started by the page, because the initial loadUrl does not
        // pass through shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){

                Uri webpage = Uri.parse(url);

                // Any URL containing the path text, wherever it appears, is kept in the WebView by
                // returning false. Otherwise the link goes out as ACTION_VIEW and true cancels the
                // in-view load.
                if (url.contains("turnero.example/app")){
                    return false;
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    LinkOpener.open(Soporte.this, intent);
                    return true;
                }
            }
        });
    }
}
