/*
 * Shows a server-rendered map page in a WebView. It builds a GET URL carrying the stored eid, the
 * device and installation ids, a fixed vc, a SHA-1 hash and 8 random alphanumeric characters, then
 * loads it with JavaScript enabled and a custom user agent. A progress bar covers the WebView
 * until loading reaches 100. Links to http or https on the site's host or its subdomains, under a
 * path starting with /app, load in place. Any other link goes to LinkOpener as an ACTION_VIEW
 * intent.
 */
package com.evnoro.evnoro.Cuenta;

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

import java.util.Locale;

import app.account.listeners.MapaBackListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.LinkOpener;

public class Mapa extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciocontratar);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mapa");
        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new MapaBackListener(this));


        int volver = getIntent().getIntExtra("VOLVERAGRATIS", 0);


        DeviceInfo deviceInfo;
        deviceInfo = new DeviceInfo(getApplicationContext());
        String vc = String.valueOf(173);
        String vn = "1.0";


        // If no login has stored an eid, "0" is used in both the URL and the hash.
        String eid = PrefsHelper.getString(getApplicationContext(), "eid","0");



        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webkit);
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            // The bar is shown on every progress event. It is hidden, and the WebView revealed,
            // only when progress reaches 100.
            public void onProgressChanged(WebView view, int progress) {

                progressBar.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }



            }
        });

        // The version name and vc are joined with no separator, so they run together after the
        // prefix.
        String useragent = "Reservas " +
                vn +
                String.valueOf(vc);
        webView.getSettings().setUserAgentString(useragent);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The "h" value hashes eid, vc and installation id in that order, with no separators. The
        // "rnd" value gives each load a different URL.
        String post_data =
                "https://www.reservas.example/app/mapa.php"+
                                "?eid=" + eid +

                                "&im=" +
                                deviceInfo.deviceId +

                                "&iid=" +
                                DeviceInfo.getInstallationId(getApplicationContext()).toString() +
                                "&vc=" +
                                173 +

                                "&h=" +
                                 DeviceInfo.sha1Hex(eid +
                                        vc +
                                        DeviceInfo.getInstallationId(getApplicationContext()).toString()) +
                                 "&rnd=" +
                                 DeviceInfo.randomAlphanumeric(8)
                ;

        webView.loadUrl(
                post_data
        );






        webView.setWebViewClient(new WebViewClient() {



            // Returning false lets the WebView load the URL itself. Returning true means the link
            // was handed to LinkOpener instead.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);


                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();

                // The host is lowercased before comparing, and subdomains must end with a dot plus
                // the domain, so a host that merely ends in the same letters is not matched. For
                // example, an https subdomain link to /app/x loads inline, while /otra or a mailto
                // link opens outside.
                if(scheme != null && host != null && path != null
                        && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                        && (host.toLowerCase(Locale.ROOT).equals("reservas.example")
                            || host.toLowerCase(Locale.ROOT).endsWith(".reservas.example"))
                        && path.startsWith("/app")){

                    return false;

                }

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                LinkOpener.open(Mapa.this, intent);
                return true;



            }



        });



    }

}
