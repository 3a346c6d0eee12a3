/*
 * Lets a user list, add and edit agendas against a server. Each onResume calls loadAgendas, which
 * POSTs the account id and device ids and then fills lstagendas, the professional spinner, the
 * contracted-plan title and the permission message from the control, feed and profesionales arrays
 * of the reply. Tapping a row copies it into the form and keeps its id in selectedAgendaId. The
 * send button POSTs the form with that id, where 0 means a new agenda, and handleAddResponse takes
 * the parsed reply, closes the form and reloads the list on success. panelmensaje and
 * panelcontenido are swapped as a loading state around every request.
 */
package com.evnoro.evnoro.Cuenta;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.agenda.Agenda;
import app.agenda.AgendaAdapter;
import app.account.listeners.AltaAgendaBackListener;
import app.account.listeners.AltaAgendaErrorListener;
import app.account.listeners.AltaAgendaResponseListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AltaAgenda extends AppCompatActivity {
    /**
     * Id of the agenda being edited, or 0 for a new one. It is set only from a tapped row with a
     * positive id, and reset to 0 by the Agregar toggle and by handleAddResponse, so the next
     * submit after either sends agendaid 0.
     */
    public int selectedAgendaId;
    public TextView tituloagendas;
    public List<Agenda> lstagendas;
    public AgendaAdapter agendaAdapter;
    public Button btnalta;
    public RelativeLayout panelmensaje;
    public RelativeLayout panelcontenido;
    public Spinner spinnerprofesional;
    public Spinner spinneractiva;
    public TextView mensaje;
    /**
     * Read from the INICIO intent extra, with 0 as the default. When it is 1 the up arrow is
     * hidden and onBackPressed returns early, so the back key cannot leave the screen.
     */
    public int inicio;
    /**
     * Contracted agenda count from the control block of the last list load; it is only shown in
     * the title.
     */
    public int plan_agendas;
    public Button btnenviarPerfil;
    public EditText nombreagenda;
    public ListView listaagendas;
    public CardView cardalta;
    public DeviceInfo deviceInfo;
    public NetworkChecker connectionChecker;
    public ProgressBar progressBar;
    private static final String URL = "https://www.turnero.example/app/agenda.agregar.v2.php";

    @Override
    public void onBackPressed() {

        if(inicio==1) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alta_agenda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Administrar agendas");

        setSupportActionBar(toolbar);
        // Must be read before the action bar setup below, which picks the up arrow from it.
        inicio=getIntent().getIntExtra("INICIO",0);
        if (getSupportActionBar() != null) {
            if(inicio==1) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        toolbar.setNavigationOnClickListener(new AltaAgendaBackListener(this));


        panelmensaje = (RelativeLayout) findViewById(R.id.panelmensaje);
        panelcontenido = (RelativeLayout) findViewById(R.id.panelcontenido);
        spinnerprofesional=(Spinner) findViewById(R.id.spinnerprofesional) ;
        spinneractiva=(Spinner) findViewById(R.id.spinneractiva) ;

        final TextView tnombreprofesional = (TextView)findViewById(R.id.tnombreprofesional);

        tituloagendas = (TextView)findViewById(R.id.tituloagendas);

        mensaje = (TextView)findViewById(R.id.mensaje);

        btnenviarPerfil = (Button) findViewById(R.id.btnenviar);
        btnalta = (Button) findViewById(R.id.btnalta);
        nombreagenda = (EditText) findViewById(R.id.nombreagenda);
        listaagendas = (ListView) findViewById(R.id.list);
        cardalta = (CardView) findViewById(R.id.card_alta);

        progressBar = (ProgressBar)findViewById(R.id.progressbar);

        listaagendas = (ListView) findViewById(R.id.list);
        lstagendas = new ArrayList<>();
        // loadAgendas clears and refills this same list instance, then calls notifyDataSetChanged,
        // instead of creating a new list.
        agendaAdapter = new AgendaAdapter(this, lstagendas);
        listaagendas.setAdapter(agendaAdapter);

        panelmensaje.setVisibility(View.GONE);
        panelcontenido.setVisibility(View.VISIBLE);


        deviceInfo = new DeviceInfo(getApplicationContext());
        View view = this.getCurrentFocus();
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

        btnenviarPerfil.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Connectivity is checked on every tap. When offline, the tap does nothing and
                // shows no message.
                connectionChecker = new NetworkChecker(getApplicationContext());
                if (connectionChecker.isConnected()) {

                    // length() counts whitespace, so a name made only of spaces passes this check.
                    if (nombreagenda.getText().toString().length() < 1) {
                        Toast.makeText(getApplicationContext(), "El nombre no puede estar vacio", Toast.LENGTH_LONG).show();
                    } else if (spinnerprofesional.getSelectedItem() == null) {
                        // No professional list was loaded, so there is no owner to send.
                        Toast.makeText(getApplicationContext(), "Seleccione el profesional", Toast.LENGTH_LONG).show();
                    } else {
                        // The loading panel stays up until the reply is handled; handleAddResponse
                        // switches back to panelcontenido.
                        panelmensaje.setVisibility(View.VISIBLE);
                        panelcontenido.setVisibility(View.GONE);

                        deviceInfo = new DeviceInfo(getApplicationContext());

                        // loadAgendas builds this spinner's adapter from AccountTypeItem objects,
                        // so the cast holds. The null check above ensures a selection exists.
                        AccountTypeItem professional = (AccountTypeItem) spinnerprofesional.getItemAtPosition( spinnerprofesional.getSelectedItemPosition());


                        Map<String, String> params = new HashMap<>();
                        params.put("eid", PrefsHelper.getString(getApplicationContext(),"eid","0"));
                        // 0 when the form was opened with Agregar, otherwise the id of the tapped
                        // row.
                        params.put("agendaid",String.valueOf(selectedAgendaId));
                        params.put("nombreagenda", nombreagenda.getText().toString());
                        // The spinner position itself is posted as activa. The row-tap handler
                        // maps a stored activa back to a position, so the spinner's entries must
                        // stay in the order of these codes.
                        params.put("activa", String.valueOf(spinneractiva.getSelectedItemPosition()));
                        params.put("profesional",String.valueOf(professional.professionalId));
                        // request signature: name + device id + installation id + salt
                        params.put("h",DeviceInfo.sha1Hex(nombreagenda.getText().toString()+deviceInfo.deviceId+DeviceInfo.getInstallationId(getApplicationContext()).toString()+"HASH_SALT_PLACEHOLDER"));
                        params.put("im",deviceInfo.deviceId);
                        params.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
                        params.put("rmid", deviceInfo.mobileId());
                        ParsedJsonRequest jsonReq = new ParsedJsonRequest(Request.Method.POST, URL, params,
                                new AltaAgendaResponseListener(AltaAgenda.this), new AltaAgendaErrorListener(AltaAgenda.this));
                        // Each attempt times out after 3000 ms. Retry count and backoff use
                        // Volley's defaults.
                        jsonReq.setRetryPolicy(new DefaultRetryPolicy(3000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        AppController.getInstance().addToRequestQueue(jsonReq);
                    }

                }
            }
        });
        btnalta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every toggle, in either direction, clears the edit state: id 0, an empty name,
                // and the activa spinner at position 1.
                selectedAgendaId=0;
                nombreagenda.setText("");
                spinneractiva.setSelection(1);
                // The card's current visibility decides the direction. An open form closes back to
                // the list, and a closed one opens empty for a new agenda.
                if(cardalta.getVisibility() == View.VISIBLE){
                    cardalta.setVisibility(View.GONE);
                    tituloagendas.setVisibility(View.VISIBLE);
                    listaagendas.setVisibility(View.VISIBLE);
                    btnalta.setText("Agregar");

                }
                else{
                    cardalta.setVisibility(View.VISIBLE);
                    tituloagendas.setVisibility(View.GONE);
                    listaagendas.setVisibility(View.GONE);
                    btnalta.setText("<< Listar Agendas");
                }



            }
        });

        listaagendas.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int agenda_id=lstagendas.get(position).agendaId;

                 // Rows with an id of 0 or less cannot be edited; tapping them does nothing.
                 if(lstagendas.get(position).agendaId>0){

                    selectedAgendaId=lstagendas.get(position).agendaId;

                    // nombre is decoded as HTML, so entities show as characters. The decoded text
                    // is what the send button later posts.
                    nombreagenda.setText(Html.fromHtml(lstagendas.get(position).nombre));
                    // activa is used directly as a spinner position, the reverse of the send
                    // button, which posts the position as activa.
                    spinneractiva.setSelection(lstagendas.get(position).activa);
                    // usuario_id is the owner's user id; the spinner lists the professionals by id.
                    for (int i = 0; i < spinnerprofesional.getCount(); i++) {
                        // The loop does not stop at the first match, so the last matching position
                        // wins. If nothing matches, the spinner keeps its previous selection.
                        if (((AccountTypeItem) spinnerprofesional.getItemAtPosition(i)).professionalId == lstagendas.get(position).usuarioId) {
                            spinnerprofesional.setSelection(i);
                        }
                    }
                    cardalta.setVisibility(View.VISIBLE);
                    tituloagendas.setVisibility(View.GONE);
                    listaagendas.setVisibility(View.GONE);
                    btnalta.setText("<< Listar Agendas");


                }
            }
        });
    }
    @Override
    public void onResume() {

        super.onResume();
        // Runs on every return to the screen, so the list and the professional spinner are rebuilt
        // after each visit elsewhere, and the spinner choice goes back to position 0.
        loadAgendas();
    }


    public final void loadAgendas() {
        connectionChecker = new NetworkChecker(getApplication());
        // When offline it returns before touching the panels, so the screen keeps whatever it was
        // showing.
        if (!connectionChecker.isConnected()) {
            return;
        }
        panelmensaje.setVisibility(View.VISIBLE);
        panelcontenido.setVisibility(View.GONE);
        mensaje.setVisibility(View.GONE);
        cardalta.setVisibility(View.GONE);
        final String URL="https://www.turnero.example/app/agenda.listar.php";
        Map<String, String> params = new HashMap<>();
        params.put("eid", PrefsHelper.getString(getApplicationContext(),"eid","0"));

        params.put("im",deviceInfo.deviceId);
        params.put("iid",DeviceInfo.getInstallationId(getApplicationContext()).toString());
        ParsedJsonRequest jsonReq =new ParsedJsonRequest(
                Request.Method.POST,
                URL,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if(response!=null) {
                            panelmensaje.setVisibility(View.GONE);
                            panelcontenido.setVisibility(View.VISIBLE);

                            // The three arrays are parsed in separate try blocks, so a missing or
                            // malformed control, feed or profesionales section does not stop the
                            // others from loading.
                            try {
                                lstagendas.clear();
                                JSONArray control=response.getJSONArray("control");

                                JSONObject objfeed = (JSONObject) control.get(0);
                                plan_agendas = objfeed.getInt("plan_agendas");
                                int plan_id= objfeed.getInt("plan_id");
                                tituloagendas.setText("Mis Agendas | Contratadas = "+plan_agendas);
                                // A permission flag of "0" covers the screen with the message
                                // panel. The feed and professionals below are still parsed into
                                // the hidden content.
                                if(objfeed.getString("permiso_editaragenda").toString().equals("0")){
                                    panelmensaje.setVisibility(View.VISIBLE);
                                    mensaje.setVisibility(View.VISIBLE);
                                    panelcontenido.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    mensaje.setText(Html.fromHtml("Su usuario no tiene permisos para configurar esta opci&oacute;n del sistema"));
                                }
                            }
                            catch (JSONException e) {
                            }
                            try {
                                lstagendas.clear();
                                JSONArray feed=response.getJSONArray("feed");
                                for (int i = 0; i < feed.length(); i++) {

                                    JSONObject objfeed = (JSONObject) feed.get(i);

                                    // Each feed entry must have agenda_id, nombre, activa and
                                    // usuario_id. If any key is missing, the catch below empties
                                    // the whole list, so a partial list is never shown.
                                    Agenda e = new Agenda(objfeed.getInt("agenda_id"),
                                            objfeed.getString("nombre"),
                                            objfeed.getInt("activa"),
                                            objfeed.getInt("usuario_id")
                                    );

                                    lstagendas.add(e);

                                }
                                agendaAdapter.notifyDataSetChanged();

                            }
                            catch (JSONException e) {
                                lstagendas.clear();
                                agendaAdapter.notifyDataSetChanged();
                                String mensaje = e.getMessage();
                            }
                            try {
                                JSONArray profesionales=response.getJSONArray("profesionales");
                                ArrayList<AccountTypeItem> spinnerArray = new ArrayList<AccountTypeItem>();
                                spinnerArray.clear();
                                for (int i = 0; i < profesionales.length(); i++) {

                                    JSONObject profesional = (JSONObject) profesionales.get(i);
                                    String profesional_id=profesional.getString("profesional_id");
                                    String nombre=profesional.getString("nombre");
                                    // The id arrives as a string and is parsed to an int here;
                                    // that int is what the row-tap loop compares with usuarioId.
                                    spinnerArray.add(new AccountTypeItem(profesional.getString("nombre"),Integer.valueOf(profesional.getString("profesional_id"))));

                                }
                                ArrayAdapter<AccountTypeItem> spinnerArrayAdapter = new ArrayAdapter<AccountTypeItem>(
                                        getApplicationContext(),R.layout.my_spinner_dropdown_item, spinnerArray);
                                spinnerArrayAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
                                // A new adapter is set on every load and position 0 is selected,
                                // so an earlier choice does not survive a reload.
                                spinnerprofesional.setAdapter(spinnerArrayAdapter);
                                spinnerprofesional.setSelection(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String mensaje = e.getMessage();
                            }
                        }
                        else{
                            // A null reply only leaves the loading state; the list keeps its
                            // previous contents.
                            panelmensaje.setVisibility(View.GONE);
                            panelcontenido.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed list request shows Volley's message and returns to the content
                        // panel, leaving the previous list as it was.
                        Toast.makeText(getApplicationContext(), "Internet Error " + error.getMessage(), Toast.LENGTH_LONG).show();
                        panelmensaje.setVisibility(View.GONE);
                        panelcontenido.setVisibility(View.VISIBLE);
                        String mensaje = String.valueOf(error.getMessage());
                    }
                }
        );
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Takes a parsed add/edit reply whose feed[0].res of 1 means success. Both branches close the
     * form, reset selectedAgendaId to 0 and show the server's msg, but only the success branch
     * calls loadAgendas to refresh the list. For example, {feed:[{res:1,msg:...}]} returns to a
     * reloaded list, while res 0 returns to the old one. res is read as an int, so a non-numeric
     * value throws into the catch.
     */
    public static void handleAddResponse(final AltaAgenda altaAgenda, final JSONObject result) {
        try  {

            JSONObject feed = (JSONObject) result.getJSONArray("feed").get(0);

            String res=feed.getString("res");
            int res_int=feed.getInt("res");
            if(res_int==1) {
                Toast.makeText(altaAgenda.getApplicationContext(), feed.getString("msg"), Toast.LENGTH_LONG).show();
                altaAgenda.cardalta.setVisibility(View.GONE);
                altaAgenda.tituloagendas.setVisibility(View.VISIBLE);
                altaAgenda.listaagendas.setVisibility(View.VISIBLE);
                altaAgenda.btnalta.setText("Agregar");
                altaAgenda.selectedAgendaId=0;
                altaAgenda.panelmensaje.setVisibility(View.GONE);
                altaAgenda.panelcontenido.setVisibility(View.VISIBLE);
                altaAgenda.loadAgendas();
            }
            else{
                altaAgenda.cardalta.setVisibility(View.GONE);
                altaAgenda.tituloagendas.setVisibility(View.VISIBLE);
                altaAgenda.listaagendas.setVisibility(View.VISIBLE);
                altaAgenda.btnalta.setText("Agregar");
                altaAgenda.selectedAgendaId=0;
                altaAgenda.panelmensaje.setVisibility(View.GONE);
                altaAgenda.panelcontenido.setVisibility(View.VISIBLE);

                Toast.makeText(altaAgenda.getApplicationContext(), feed.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            String mensaje = e.getMessage();


        }

    }
}
