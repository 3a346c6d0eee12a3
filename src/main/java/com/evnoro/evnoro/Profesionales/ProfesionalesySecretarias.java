/*
 * Lists the account's professionals and secretaries and opens the user form to add or edit one.
 * The list is fetched again on every onResume, so returning from the form shows the changes.
 * Adding a user is blocked while the matching limit field is 0; tapping a row with a positive user
 * id opens that user for editing with its own type. Only accounts whose stored tipocuenta is "0"
 * see the button for adding professionals.
 */
package com.evnoro.evnoro.Profesionales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.common.forms.support.FormFieldHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.ui.profesionales.ProfesionalesAdapter;
import app.ui.profesionales.ProfesionalesClickListener;
import app.ui.profesionales.ProfesionalesErrorListener;
import app.ui.profesionales.ProfesionalesLoadListener;
import app.ui.profesionales.UserItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity whose public list, limits and panels are handed to the load, error and click listener
 * objects built with it.
 */
public class ProfesionalesySecretarias extends AppCompatActivity {

    public List<UserItem> items;
    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public String tag = "ProfesionalesySecretarias";
    /**
     * Both limits start at 0, so until another value is stored in them each add button only shows
     * its limit message.
     */
    public int secretaryLimit =  0;
    public int professionalLimit = 0;

    public ListView professionalsList;
    public ProfesionalesAdapter adapter;
    public DeviceInfo deviceInfo;
    public Button addProfessionalButton;
    public Button addSecretaryButton;
    public NetworkChecker networkChecker;

    public ProgressBar progressBar;
    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profesionalesy_secretarias);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = "Secretarias";
        // The stored tipocuenta defaults to "1", so without a stored value the narrower
        // "Secretarias" title is used.
        if(PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1").toString().equals("0")) {
            title = "Profesionales y secretarias";
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ProfesionalesClickListener(this));

        this.messagePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
        this.contentPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
        this.addProfessionalButton = (Button) findViewById(R.id.btnprofesional);
        this.addSecretaryButton = (Button) findViewById(R.id.btnsecretaria);
        this.messageText = (TextView)findViewById(R.id.mensaje);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar) ;
        this.professionalsList = (ListView) findViewById(R.id.list);
        this.items = new ArrayList<>();
        this.adapter = new ProfesionalesAdapter(this, this.items);
        this.professionalsList.setAdapter(this.adapter);

        // The message panel is shown from the start; it stays up until a load response is handled.
        this.messagePanel.setVisibility(View.VISIBLE);
        this.contentPanel.setVisibility(View.GONE);
        this.deviceInfo = new DeviceInfo(this.getApplicationContext());
        // solo las cuentas de tipo 0 pueden agregar profesionales
        if(PrefsHelper.getString(this.getApplicationContext(), "tipocuenta", "1").toString().equals("0")) {
            this.addProfessionalButton.setVisibility(View.VISIBLE);
        } else {
            this.addProfessionalButton.setVisibility(View.GONE);
        }

        // Opens the form for a new user of type 2 with uid 0, which the form treats as a create.
        this.addProfessionalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of 0 stops the button with a toast; any other value, including a
                // negative one, lets it through.
                if(professionalLimit == 0) {
                    Toast.makeText(getApplicationContext(),"Llego al limite de profesionales que puede agregar en su servicio",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), AltaUsuario.class);
                intent.putExtra("UID",0); // nuevo
                intent.putExtra("TIPO",2);
                startActivity(intent);
            }
        });

        this.addSecretaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check for secretaries, which are opened with type 1.
                if(secretaryLimit == 0) {
                    Toast.makeText(getApplicationContext(),"Llego al limite de secretarias que puede agregar en su servicio",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), AltaUsuario.class);
                intent.putExtra("UID",0); // nuevo
                intent.putExtra("TIPO",1);
                startActivity(intent);
            }
        });

        // Rows whose userId is 0 or less are ignored; the others open the form for editing.
        this.professionalsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                if(items.get(position).userId > 0) {
                    Intent intent = new Intent(getApplicationContext(), AltaUsuario.class);
                    intent.putExtra("UID",items.get(position).userId); // editar
                    // The row's own type is passed on, so the form picks its title and the switch
                    // state from it.
                    intent.putExtra("TIPO",items.get(position).userType);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Runs after onCreate and after returning from the user form, so the list is fetched again
     * each time. When offline, nothing is requested and the panels stay as they were.
     */
    @Override
    public void onResume(){
        super.onResume();
        // verificar conexion
        this.networkChecker = new NetworkChecker(getApplication());
        if (networkChecker.isConnected()) {
            // existe conexion
            messagePanel.setVisibility(View.VISIBLE);

            // Builds the request parameters; the content panel and GONE are passed in together.
            HashMap params = FormFieldHelper.createParams(this.contentPanel, View.GONE);
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

            // The answer goes to a load listener built with this activity.
            Request<?> request = new ParsedJsonRequest(Request.Method.POST,
                    "https://www.agenda-turnos.example/app/administradores.php", params,
                    new ProfesionalesLoadListener(ProfesionalesySecretarias.this),
                    new ProfesionalesErrorListener(ProfesionalesySecretarias.this));

            // 3000 ms timeout and one retry; the retry allows 3000 + 3000 × 1.0 = 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(request);

        }

    }

}
