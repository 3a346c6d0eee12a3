package com.evnoro.evnoro.facturadigital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnoro.evnoro.R;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.facturas.ui.FacturaDigitalClickListener;

public class facturaDigital extends AppCompatActivity {

    public WebView web;
    public ProgressBar progressBar;
    public String turnoId;
    public String pid;
    public int isFree;
    // Factura
    public int facturaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviciocontratar);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbar.setTitle("Factura Digital");
        setSupportActionBar(toolbar);
        // Show menu icon
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new FacturaDigitalClickListener(facturaDigital.this));

        Intent intent = getIntent();
        isFree = intent.getIntExtra("VOLVERAGRATIS", 0);
        turnoId = intent.getStringExtra("TURNOID");
        pid = intent.getStringExtra("PID");
        facturaId = intent.getIntExtra("FACTURAID", 0);
        DeviceInfo di = new DeviceInfo(getApplicationContext());
        String eid = PrefsHelper.getString(getApplicationContext(), "eid", "0");
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        web = (WebView)findViewById(R.id.webkit);
        progressBar.setVisibility(View.VISIBLE);
        web.setVisibility(View.GONE);
        web.setWebChromeClient(new WebChromeClient () {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                }
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        StringBuilder valorpaso = new StringBuilder();
        if (facturaId > 0) {
            valorpaso.append("https://www.evnoro.com/app/facturadigital.descargar.php?eid=");
            valorpaso.append(eid);
            valorpaso.append("&id=");
            valorpaso.append(String.valueOf(facturaId));
            valorpaso.append("&im=");
            valorpaso.append(di.deviceId);
            valorpaso.append("&iid=");
            valorpaso.append(DeviceInfo.getInstallationId(getApplicationContext()).toString());
            valorpaso.append("&vc=");
            valorpaso.append(173);
            valorpaso.append("&h=");
            valorpaso.append(DeviceInfo.sha1Hex(new StringBuilder().append(eid).append(173).append(DeviceInfo.getInstallationId(getApplicationContext()).toString()).toString()));
            valorpaso.append("&rnd=");
            valorpaso.append(DeviceInfo.randomAlphanumeric(8));
        } else {
            valorpaso.append("https://www.evnoro.com/app/facturadigital.php?eid=");
            valorpaso.append(eid);
            valorpaso.append("&tid=");
            valorpaso.append(String.valueOf(turnoId));
            valorpaso.append("&pid=");
            valorpaso.append(String.valueOf(pid));
            valorpaso.append("&agratis=");
            valorpaso.append(String.valueOf(isFree));
            valorpaso.append("&im=");
            valorpaso.append(di.deviceId);
            valorpaso.append("&iid=");
            valorpaso.append(DeviceInfo.getInstallationId(getApplicationContext()).toString());
            valorpaso.append("&vc=");
            valorpaso.append(173);
            valorpaso.append("&h=");
            valorpaso.append(DeviceInfo.sha1Hex(new StringBuilder().append(eid).append(173).append(DeviceInfo.getInstallationId(getApplicationContext()).toString()).toString()));
            valorpaso.append("&rnd=");
            valorpaso.append(DeviceInfo.randomAlphanumeric(8));
        }
        web.loadUrl(valorpaso.toString());
    }

}
