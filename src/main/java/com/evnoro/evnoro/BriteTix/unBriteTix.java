package com.evnoro.evnoro.BriteTix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.types.AccountTypeItem;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.britetix.AgendaLoadErrorListener;
import app.britetix.AgendaLoadResponseListener;
import app.britetix.CajaActionClickListener;
import app.britetix.CajaSaveErrorListener;
import app.britetix.CajaSaveResponseListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Form to add a cash movement. When "AGENDAID" > 0 the agenda is fixed and its selector is hidden.
 * Otherwise the user picks it from spinnerAgenda.
 */
public class unBriteTix extends AppCompatActivity {

	public Button cerrarButton;
	public Button guardarButton;
	
	public RelativeLayout contenidoPanel;				//layouts para mostrar el progres o el contenido
	public RelativeLayout mensajePanel;

	public NetworkChecker networkChecker;
	public DeviceInfo deviceInfo;

	public EditText importeInput;
	public EditText conceptoInput;

	public TextView tituloText;
	public TextView agendaLabel;

	public Spinner spinnerAgenda;
	public Spinner spinnerOperacion;

	/**
	 * This is the value sent as "agendaid". On save it is overwritten by agendaIdExtra when that
	 * is > 0, and it stays 0 if nothing was picked.
	 */
	public int agendaId=0;
	public int agendaIdExtra=0;
	public int turnoId=0;
	public int pacienteId=0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_mov_caja);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Toolbar clientToolbar = (Toolbar) findViewById(R.id.toolbar);
		clientToolbar.setTitle("Agregar Pago");
		setSupportActionBar(clientToolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		clientToolbar.setNavigationOnClickListener(new CajaActionClickListener(this));

		guardarButton = (Button) findViewById(R.id.btnguardar);
		cerrarButton = (Button) findViewById(R.id.cerrar);
		
		spinnerAgenda = (Spinner)findViewById(R.id.spinneragenda); 
		spinnerOperacion = (Spinner)findViewById(R.id.spinneroperacion); 

		contenidoPanel = (RelativeLayout) findViewById(R.id.contenido);
		mensajePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
		
		importeInput = (EditText) findViewById(R.id.importe);
		conceptoInput = (EditText) findViewById(R.id.concepto);
		agendaLabel = (TextView) findViewById(R.id.agenda);
		tituloText= (TextView) findViewById(R.id.titulo);
		
		//Se recibe los identificadores para luego consultar al servidor
		Intent nuevoIntent = getIntent(); 
		// Missing extras default to 0 and are sent to the server as "0".
		turnoId  = nuevoIntent.getIntExtra("TURNOID",0);
		pacienteId  = nuevoIntent.getIntExtra("PACIENTEID",0);
		agendaIdExtra  = nuevoIntent.getIntExtra("AGENDAID",0);
		
		deviceInfo = new DeviceInfo(getApplicationContext());
		
		if (agendaIdExtra > 0) {			//si se recibe el id de la agenda no se muestra la selección de agenda

	        tituloText.setText("Agregar mov de caja al turno");
	        agendaLabel.setVisibility(View.GONE);
	        spinnerAgenda.setVisibility(View.GONE);
	    }
	    else {
	    	agendaLabel.setVisibility(View.VISIBLE);
	    	spinnerAgenda.setVisibility(View.VISIBLE);
	    	tituloText.setText("Agregar mov de caja");
	    } 

		importeInput.requestFocus();
		
		cerrarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);		//se retorna un mensaje para indicar que se cerro el form
				finish();
			}
		});

		guardarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an empty field or exactly "0" is rejected. Input such as "00", "0.00" or "
				// 0" passes and is sent as typed.
				if (importeInput.getText().toString().equals("0") || importeInput.getText().toString().length() == 0) {		//si no completó el importe muestra este mensaje
					Toast.makeText(getApplicationContext(), "Complete el importe", Toast.LENGTH_LONG).show();
				}
				else {
					
					networkChecker = new NetworkChecker(getApplicationContext());
					if (networkChecker.isConnected()) {
						// Disabled once the save is sent, so more taps do not queue more saves.
						guardarButton.setEnabled(false);

				        contenidoPanel.setVisibility(View.GONE);
				        mensajePanel.setVisibility(View.VISIBLE);
				        HashMap<String, String> params = new HashMap<String, String>();

				        // The agenda from the intent always wins over the spinner selection.
				        if (agendaIdExtra > 0) {
				        	agendaId = agendaIdExtra;
				        }
						params.put("agendaid",String.valueOf(agendaId));
						params.put("turno_id",String.valueOf(turnoId));
						params.put("paciente_id",String.valueOf(pacienteId));
				        params.put("importe", importeInput.getText().toString());
				        params.put("concepto", conceptoInput.getText().toString());
				        // The operation is sent as the spinner's zero-based position, not as an
				        // item value, so reordering its entries changes what is saved.
				        params.put("operacion",String.valueOf(spinnerOperacion.getSelectedItemPosition()));
				        
						params.put("eid",PrefsHelper.getString(getApplicationContext(), "eid", "0"));
						params.put("im",deviceInfo.deviceId);
						params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

						Request request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/britetix.agregar.php", params,
								new CajaSaveResponseListener(unBriteTix.this), new CajaSaveErrorListener(unBriteTix.this));
						// First attempt 2000 ms, one retry at 4000 ms: about 6 s in the worst
						// case.
						request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1.0f));
						AppController.getInstance().addToRequestQueue(request, "lectura");
					}
				}
			}
		});

		// agendaId follows the selection. If the item is not an AccountTypeItem, it falls back to
		// 0. When nothing is selected, the previous value is kept.
		spinnerAgenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						try {
							AccountTypeItem temp = (AccountTypeItem) spinnerAgenda.getItemAtPosition(position);		//el id de la agenda seleccionada

							agendaId= temp.id;
						}
						catch (Exception e) {
							agendaId=0;				//si intenta algo raro, le signa el id 0 a la agenda
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}
	/**
	 * Requests the data for the form on every resume, with the message panel shown while it loads.
	 */
	public void onResume() { 	        
		super.onResume();
		networkChecker = new NetworkChecker(getApplicationContext());

		if (networkChecker.isConnected()) {
			contenidoPanel.setVisibility(View.GONE);
			
			mensajePanel.setVisibility(View.VISIBLE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("eid",PrefsHelper.getString(getApplicationContext(), "eid", "0"));
			params.put("im",deviceInfo.deviceId);
			params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

			Request request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/britetix.nuevo.php", params,
					new AgendaLoadResponseListener(this), new AgendaLoadErrorListener(this));
			request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1.0f));
			AppController.getInstance().addToRequestQueue(request, "lectura");
		}
	}
}
