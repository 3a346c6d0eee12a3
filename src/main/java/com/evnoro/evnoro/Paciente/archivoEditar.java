/*
 * Shows one attachment for editing. On creation it posts the attachment id, the stored eid, the
 * device id and the installation id to a view endpoint, and the static loadArchivo fills the
 * image, the download switch and the detail box from the datos array of such a response. The
 * update and delete buttons post the same identifiers to their own endpoints, and update also
 * sends the edited fields. Each request first hides the content panel and shows the message panel.
 * The static helpers take the activity and a response and switch the panels back, except where a
 * delete message closes the screen. When NetworkChecker reports no connection, nothing is sent and
 * the panels stay as they are.
 */
package com.evnoro.evnoro.Paciente;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.patient.ui.ArchivoEditarClickListener;
import app.patient.ui.ArchivoEditarErrorListener;
import app.patient.ui.ArchivoEditarJsonListener;
import app.patient.ui.ArchivoEditarBorrarListener;
import app.patient.ui.ArchivoEditarDatosListener;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import net.gotev.uploadservice.UploadServiceConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class archivoEditar extends AppCompatActivity {

    /**
     * Tapping this image opens the attachment's view URL outside the app; loadArchivo sets the
     * picture it shows.
     */
    public NetworkImageView archivoImage;
    public DeviceInfo deviceInfo;

    public Button btnActualizar;
    public Button btnBorrar;

    public RelativeLayout panelMensaje;
    public RelativeLayout panelContenido;

    // Internet dectector
    public NetworkChecker connectionDetector;

    /**
     * Starts null and is taken from AppController the first time loadArchivo runs, then reused for
     * later loads.
     */
    public ImageLoader imageLoader;

    /**
     * Set from descargarusuario when loading, and sent on update as disponibledescargawebcliente
     * "1" when checked or "0" when not.
     */
    public Switch switchDescargarUsuario;
    public EditText boxMensaje;

    /**
     * Read from the ARCHIVOID extra, or 0 when the extra is absent; every request sends it as
     * archivoid.
     */
    public int archivoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivoadjunto_editar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Editar archivo");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ArchivoEditarClickListener(this));

        // Configures the upload service library with the application, a name string and a boolean
        // flag each time this screen is created.
        UploadServiceConfig.initialize(getApplication(), "UploadJSON", true);

        // Get intent data
        Intent intent = getIntent();

        // Selected archivo id
        archivoId = intent.getIntExtra("ARCHIVOID", 0);

        // Supplies the device id and installation id that go into every request and into the view
        // URL.
        deviceInfo = new DeviceInfo(getApplicationContext());

        archivoImage = (NetworkImageView) findViewById(R.id.imagen);
        btnActualizar = (Button) findViewById(R.id.btnactualizar);
        btnBorrar = (Button) findViewById(R.id.btnborrar);

        TextView datosCarga = (TextView) findViewById(R.id.mensajecarga);
        Button btnVolver = (Button) findViewById(R.id.btnvolver);

        switchDescargarUsuario = (Switch) findViewById(R.id.switchdescargarusuario);

        TextView tDetalle = (TextView) findViewById(R.id.tdetalle);
        boxMensaje = (EditText) findViewById(R.id.boxmensaje);

        // Panel principal
        panelMensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelContenido = (RelativeLayout) findViewById(R.id.panelcontenido);

        archivoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The query carries id, im, iid and eid; eid falls back to "0" when no value is
                // stored, so the URL is still built without a saved preference.
                String archivoUrl = "https://www.appointments.example/app/paciente.adjunto.ver.php?id=" + archivoId + "&im=" + deviceInfo.deviceId + "&iid=" + deviceInfo.getInstallationId(getApplicationContext()).toString() + "&eid=" + PrefsHelper.getString(getApplicationContext(), "eid", "0");
                // ACTION_VIEW hands the URL to whatever app handles it, usually a browser, rather
                // than loading it inside this screen.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(archivoUrl));
                startActivity(i);
            }
        });

        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Goes back through the dispatcher, so it acts the same as the system back action.
                archivoEditar.this.getOnBackPressedDispatcher().onBackPressed();
            }

        });

        btnBorrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String yes = getResources().getString(R.string.SI);
                String no = getResources().getString(R.string.NO);
                String msgBorrar = getResources().getString(R.string.borrar);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(archivoEditar.this);

                alertDialogBuilder.setMessage(msgBorrar);
                alertDialogBuilder.setCancelable(true);

                // Only the positive button sends anything; the negative button has a null listener
                // and just dismisses the dialog.
                alertDialogBuilder
                        .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // check if Internet present or not
                                int i;
                                // Reads archivoId when the user confirms, so the id sent is the
                                // one this screen was opened with.
                                i = archivoId;
                                connectionDetector = new NetworkChecker(getApplication());
                                // get Internet status
                                boolean isInternetPresent = connectionDetector
                                        .isConnected();

                                // When offline, the confirmation does nothing: no request, no
                                // message and no panel change.
                                if (isInternetPresent) {

                                    panelMensaje.setVisibility(View.VISIBLE);

                                    panelContenido.setVisibility(View.GONE);
                                    Map<String, String> params = new HashMap<String, String>();

                                    // Delete sends only the identifiers: archivoid, eid, im and
                                    // iid.
                                    params.put("archivoid", String.valueOf(i));
                                    params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                                    params.put("im", deviceInfo.deviceId);
                                    params.put("iid", deviceInfo.getInstallationId(getApplicationContext()).toString());

                                    // Request a json response from the provided URL
                                    ParsedJsonRequest jsonObjReq = new ParsedJsonRequest(
                                            Request.Method.POST,
                                            "https://www.appointments.example/app/paciente.adjunto.borrar.php",
                                            params, new ArchivoEditarBorrarListener(archivoEditar.this), new ArchivoEditarErrorListener(archivoEditar.this));

                                    // add the request object to the queue to be
                                    // executed
                                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
                                    // The retry policy set just above gives the first try a 3000
                                    // ms timeout and allows one retry; with backoff multiplier 1,
                                    // Volley doubles the retry's timeout to 6000 ms before the
                                    // error listener runs.
                                    AppController.getInstance().addToRequestQueue(jsonObjReq);

                                }

                            }
                        })
                        .setNegativeButton(no, null);

                alertDialogBuilder.show();
            }
        });

        btnActualizar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // check if Internet present or not
                int i;
                i = archivoId;
                // A new checker is made on every click, so each press reflects the current
                // connection.
                connectionDetector = new NetworkChecker(getApplication());
                // get Internet status
                boolean isInternetPresent = connectionDetector
                        .isConnected();

                if (isInternetPresent) {

                    //  Mostramos panel mensaje
                    panelMensaje.setVisibility(View.VISIBLE);

                    panelContenido.setVisibility(View.GONE);
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("archivoid", String.valueOf(i));

                    // The box was filled through Html.fromHtml, so what goes back is the rendered
                    // plain text rather than the original markup; for example, a detail of
                    // "<b>x</b>" is sent as "x".
                    params.put("boxmensaje", boxMensaje.getText().toString());

                    // The switch state becomes a "1" or "0" string because every request parameter
                    // is a String.
                    if (switchDescargarUsuario.isChecked()) {

                        params.put("disponibledescargawebcliente",
                                "1");

                    } else {

                        params.put("disponibledescargawebcliente",
                                "0");

                    }

                    // The same three identifiers follow the edited fields, as in the delete and
                    // load requests.
                    params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                    params.put("im", deviceInfo.deviceId);
                    params.put("iid", deviceInfo.getInstallationId(getApplicationContext()).toString());

                    // Request a json response from the provided URL
                    ParsedJsonRequest jsonObjReq = new ParsedJsonRequest(
                            Request.Method.POST,
                            "https://www.appointments.example/app/paciente.adjunto.actualizar.php",
                            params, new ArchivoEditarJsonListener(archivoEditar.this), new ArchivoEditarErrorListener(archivoEditar.this));

                    // add the request object to the queue to be
                    // executed
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
                    AppController.getInstance().addToRequestQueue(jsonObjReq);

                }

            }
        });

        // check if Internet present or not
        int i;
        i = archivoId;
        connectionDetector = new NetworkChecker(getApplication());
        // get Internet status
        boolean isInternetPresent = connectionDetector
                .isConnected();

        // The initial load runs only in onCreate, so after a configuration change recreates the
        // activity, the data is requested again.
        if (isInternetPresent) {

            // Mostramos panel mensaje
            panelMensaje.setVisibility(View.VISIBLE);

            // Ocultar contenido
            panelContenido.setVisibility(View.GONE);

            String.valueOf(i);
            PrefsHelper.getString(getApplicationContext(), "eid", "0");
            deviceInfo.getInstallationId(getApplicationContext()).toString();

            Map<String, String> params = new HashMap<String, String>();

            // The load request uses the same four parameters as delete; only the endpoint and the
            // listener differ.
            params.put("archivoid", String.valueOf(i));
            params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
            params.put("im", deviceInfo.deviceId);
            params.put("iid", deviceInfo.getInstallationId(getApplicationContext()).toString());

            // Request a json response from the provided URL
            ParsedJsonRequest jsonObjReq = new ParsedJsonRequest(
                    Request.Method.POST,
                    "https://www.appointments.example/app/paciente.adjuntos.ver.php",
                    params, new ArchivoEditarDatosListener(this), new ArchivoEditarErrorListener(this));

            // add the request object to the queue to be executed
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        }
    }

    /**
     * Expects o to hold a datos array whose first object has archivo, tipo, descargarusuario and
     * detalle. A missing key stops the filling at that point, and fields set before it keep their
     * new values.
     */
    public static void loadArchivo(final archivoEditar archivoEditar, JSONObject o) {
        try {

            // Only the first element is used; an empty datos array throws JSONException, so
            // nothing is filled and the content panel is shown empty.
            JSONObject objeto = (JSONObject) o.getJSONArray("datos").get(0);

            if (archivoEditar.imageLoader == null)
                archivoEditar.imageLoader = AppController.getInstance().getImageLoader();
            // Read before tipo is checked, so a response without archivo fails here even for a
            // PDF, and the image stays unset.
            String archivo = objeto.getString("archivo");

            int tipo = objeto.getInt("tipo");

            // tipo 1 shows a fixed PDF thumbnail; any other value, such as 0 or 2, treats the
            // archivo string itself as the image URL.
            if (tipo == 1) {

                //  Imagen PDF
                String pdfImagenUrl = "https://www.appointments.example/imagenes/pdf.jpg";
                archivoEditar.archivoImage.setImageUrl(
                        pdfImagenUrl,
                        archivoEditar.imageLoader);

            } else {

                // Imagen archivo
                String archivoLogoUrl = objeto.getString("archivo").toString();
                archivoEditar.archivoImage.setImageUrl(
                        archivoLogoUrl, archivoEditar.imageLoader);

            }

            int descargar;
            descargar = objeto.getInt("descargarusuario");

            // Only 1 checks the switch; 0 or any other number leaves it unchecked.
            if (descargar == 1) {
                archivoEditar.switchDescargarUsuario.setChecked(true);
            } else {
                archivoEditar.switchDescargarUsuario.setChecked(false);
            }

            String textToDisplay = objeto.getString("detalle").toString();
            // detalle is rendered as HTML, so tags become formatting in the edit box instead of
            // appearing as text.
            archivoEditar.boxMensaje.setText(Html.fromHtml(textToDisplay));

        } catch (JSONException e) {
            e.getMessage();
        }
        // Runs after the try block whether parsing succeeded or failed, so the loading panel never
        // stays up after this call.
        archivoEditar.panelMensaje.setVisibility(View.GONE);
        archivoEditar.panelContenido.setVisibility(View.VISIBLE);
    }

    /**
     * Shows mensajes[0].mensaje only when it is longer than one character; then the screen goes back and
     * the panels are left as they are. A short or empty message, or mensajes that cannot be parsed,
     * brings the content panel back.
     */
    public static void handleBorrarResponse(archivoEditar archivoEditar, JSONObject o) {
        try {
            JSONObject objeto = (JSONObject) o.getJSONArray("mensajes").get(0);

            String msg = objeto.getString("mensaje").toString();

            // The threshold is length greater than 1, so an empty string or a single character
            // such as "0" counts as no message.
            if (msg.length() > 1) {

                Toast toast = Toast.makeText(archivoEditar.getApplicationContext(),
                        objeto.getString("mensaje").toString(),
                        Toast.LENGTH_LONG);
                toast.show();

                // The toast uses the application context, so it stays on screen after the back
                // action leaves this activity.
                archivoEditar.getOnBackPressedDispatcher().onBackPressed();

                msg = objeto.getString("mensaje");

            } else {
                archivoEditar.panelMensaje.setVisibility(View.GONE);
                archivoEditar.panelContenido.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e1) {
            archivoEditar.panelMensaje.setVisibility(View.GONE);
            archivoEditar.panelContenido.setVisibility(View.VISIBLE);
            e1.printStackTrace();
            e1.getMessage();
            o.toString();
        }
    }

    /**
     * Shows mensajes[0].mensaje when it is longer than one character. Unlike
     * handleBorrarResponse, this always restores the content panel, even when parsing fails.
     */
    public static void showMessage(archivoEditar archivoEditar, JSONObject o) {
        try {
            JSONObject objeto = (JSONObject) o.getJSONArray("mensajes").get(0);
            String msg = objeto.getString("mensaje").toString();
            // Uses the same more-than-one-character rule as the delete handler; a shorter message
            // shows nothing but still restores the panels below.
            if (msg.length() > 1) {

                Toast toast = Toast.makeText(archivoEditar.getApplicationContext(),
                        objeto.getString("mensaje").toString(),
                        Toast.LENGTH_LONG);
                toast.show();
                msg = objeto.getString("mensaje");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            e.getMessage();
            o.toString();
        }
        // Reached on success and on parse failure alike, so after an update the form is always
        // shown again, with the values the user typed.
        archivoEditar.panelMensaje.setVisibility(View.GONE);
        archivoEditar.panelContenido.setVisibility(View.VISIBLE);
    }

}
