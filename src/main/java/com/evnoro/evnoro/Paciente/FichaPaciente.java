package com.evnoro.evnoro.Paciente;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.patient.ui.FichaClickListener;
import app.patient.ui.FichaErrorListener;
import app.patient.ui.FichaJsonSuccessListener;
import app.patient.ui.FichaSecondJsonListener;
import app.patient.ui.FichaShowErrorListener;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Agenda.AgendaCancelados;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record of one patient or client, found by the "PACIENTEID" extra. Data is reloaded on each
 * resume. The icons open WhatsApp, the dialer, email, history, cancelled items, editing, deletion
 * and attachments.
 */
public class FichaPaciente extends AppCompatActivity {

	public String pageTag = "fichapaciente";

	//Widgets
	public TextView nombreText;
	public TextView documentoText;
	public TextView direccionText;
	public TextView obraSocialText;
	public TextView obraSocialLabel;
	public TextView fechaNacimientoText;
	public TextView emailText;
	public TextView recordatorioText;
	public TextView telefonoText;
	public TextView whatsappLabel;
	public TextView adjuntosText;

	public ImageView whatsappIcon;
	public ImageView telefonoIcon,historialIcon,canceladosIcon,emailIcon,recordatorioIcon;
	public ImageView editIcon,deleteIcon;
	public ImageView adjuntoIcon;

	public CardView adjuntoCard;

	public int pacienteId;		//variable que almacenara el ID del paciente que se recibe desde la activity anterior para pegarle al servicio

	public NetworkChecker networkChecker;

	public RelativeLayout contenidoPanel;				//layouts para mostrar el progres o el contenido
	public RelativeLayout mensajePanel;

	public DeviceInfo deviceInfo;

	/**
	 * These start empty, so every action shows its "not configured" toast until onDatosResponse
	 * fills them in.
	 */
	public String whatsappNumero = "";
	public String telefonoNumero = "";
	public String emailAddress = "";
	public String recordatorioTexto = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ficha_paciente);

		Toolbar clientToolbar = (Toolbar) findViewById(R.id.toolbar);
		String titulo= "Datos del ";
		// Account type "0" gives "Paciente". Any other value, including the default "1" when the
		// preference is missing, gives "Cliente".
		if (PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1").toString().equals("0")) {
			titulo=titulo + "Paciente";
		}
		else {
			titulo=titulo + "Cliente";
		}
		clientToolbar.setTitle(titulo);
		setSupportActionBar(clientToolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		clientToolbar.setNavigationOnClickListener(new FichaClickListener(this));

		Intent nuevoIntent = getIntent();
		pacienteId = nuevoIntent.getIntExtra("PACIENTEID", 0);
		nuevoIntent.getIntExtra("ARCHIVOS", 0);
		deviceInfo = new DeviceInfo(getApplicationContext());

		nombreText = (TextView) findViewById(R.id.nombreusuario);
		documentoText = (TextView) findViewById(R.id.documento);
		direccionText = (TextView) findViewById(R.id.direccion);
		obraSocialLabel = (TextView) findViewById(R.id.tobrasocial);
		obraSocialText = (TextView) findViewById(R.id.obrasocial);
		emailText = (TextView) findViewById(R.id.email);
		adjuntosText = (TextView) findViewById(R.id.textoarchivosadjuntos);
		fechaNacimientoText = (TextView) findViewById(R.id.fechanacimiento);
		recordatorioText = (TextView) findViewById(R.id.txt_recordatorio);
		whatsappLabel = (TextView) findViewById(R.id.textowsp);
		telefonoText = (TextView) findViewById(R.id.celular);

		mensajePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
		contenidoPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
		adjuntoCard = (CardView) findViewById(R.id.cardadjunto);

		whatsappIcon = (ImageView) findViewById(R.id.icono1);
		telefonoIcon = (ImageView) findViewById(R.id.icono2);
		historialIcon = (ImageView) findViewById(R.id.icono3);
		canceladosIcon = (ImageView) findViewById(R.id.icono4);
		emailIcon = (ImageView) findViewById(R.id.icono5);
		recordatorioIcon = (ImageView) findViewById(R.id.icono6);
		editIcon = (ImageView) findViewById(R.id.icono7);
		deleteIcon = (ImageView) findViewById(R.id.icono8);
		adjuntoIcon = (ImageView) findViewById(R.id.iconoadjunto);

		//visibilidad según el tipo de cuenta
		mensajePanel.setVisibility(View.VISIBLE);
		contenidoPanel.setVisibility(View.GONE);
		adjuntoCard.setVisibility(View.GONE);
		// Obra social and attachments are shown only for account type "0".
		if (PrefsHelper.getString(getApplicationContext(), "tipocuenta", "1").toString().equals("0")) {
			obraSocialLabel.setVisibility(View.VISIBLE);
			obraSocialText.setVisibility(View.VISIBLE);
			adjuntoCard.setVisibility(View.VISIBLE);
		}
		else {
			obraSocialLabel.setVisibility(View.GONE);
			obraSocialText.setVisibility(View.GONE);
			adjuntoCard.setVisibility(View.GONE);
		}


		whatsappIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Fewer than 4 characters counts as not configured. The number goes into the URL
				// exactly as received.
				if (whatsappNumero.length() < 4) {
					Toast.makeText(getApplicationContext(),
							"El número de whatsapp no está configurado para este usuario, ingrese en editar",
							Toast.LENGTH_LONG).show();
				} else {
					String url = "https://api.whatsapp.com/send?phone=" + whatsappNumero +"&text=";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
		});

		telefonoIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent;

				// Prefers "telefono" and falls back to the WhatsApp number. The toast appears only
				// when both are shorter than 4 characters. ACTION_DIAL only opens the dialer with
				// the number filled in.
				if (telefonoNumero.length() < 4) {
					if (whatsappNumero.length() < 4) {
						Toast.makeText(getApplicationContext(),
								"El número de teléfono no está configurado para este usuario, ingrese en editar",
								Toast.LENGTH_LONG).show();
						return;
					} else {
						intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + whatsappNumero));
					}
				} else {
					intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + telefonoNumero));
				}
				startActivity(intent);
			}
		});


		historialIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent nuevoIntent = new Intent(getApplicationContext(),PacienteHistorialTurnos.class);
				nuevoIntent.putExtra("PACIENTEID",pacienteId);
				startActivity(nuevoIntent);
			}
		});        

		canceladosIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent nuevoIntent = new Intent(getApplicationContext(),AgendaCancelados.class);
				nuevoIntent.putExtra("PACIENTEID",pacienteId);
				startActivity(nuevoIntent);
			}
		});


		emailIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (emailAddress.length() < 4) {
					Toast.makeText(getApplicationContext(),
							"El email no está configurado para este usuario, ingrese en editar",
							Toast.LENGTH_LONG).show();
				} else {
					Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
					email.putExtra(Intent.EXTRA_SUBJECT, "");
					startActivity(Intent.createChooser(email, ""));
				}
			}
		});        

		recordatorioIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Any non-empty reminder opens the same edit screen as editIcon.
				if (recordatorioTexto.length() < 1) {
					Toast.makeText(getApplicationContext(),"No hay recordatorios configurados, ingrese en editar para cargar recordatorios", Toast.LENGTH_LONG).show();
				} 
				else {
					Intent nuevoIntent = new Intent(getApplicationContext(),unPaciente.class);
					nuevoIntent.putExtra("PACIENTEID",pacienteId);
					startActivity(nuevoIntent);
				}
			}
		});

		editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent nuevoIntent = new Intent(getApplicationContext(),unPaciente.class);
				nuevoIntent.putExtra("PACIENTEID",pacienteId);
				startActivity(nuevoIntent);
			}
		});

		deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String si = FichaPaciente.this.getResources().getString(R.string.SI);
				String no = FichaPaciente.this.getResources().getString(R.string.NO);
				String deleteMessage = FichaPaciente.this.getResources().getString(R.string.borrar);
				// Copied into a final local so the dialog's listener can use it.
				final int idUser = pacienteId;
				AlertDialog.Builder adb = new AlertDialog.Builder(FichaPaciente.this);
		        adb.setTitle(deleteMessage);
		        adb.setCancelable(true);
		        // Deletes only after the user confirms. Without a connection the confirmation does
		        // nothing.
		        adb.setPositiveButton(si, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which){
		            networkChecker = new NetworkChecker(getApplication());
		            HashMap<String, String> params;
		            if (networkChecker.isConnected()) {
		            	mensajePanel.setVisibility(View.VISIBLE);
		            	contenidoPanel.setVisibility(View.GONE);
		            	params = new HashMap<String, String>();
		            	
		            	params.put("pid",String.valueOf(idUser));
		            	params.put("eid",PrefsHelper.getString(getApplicationContext(), "eid", "0"));
		    			params.put("im",deviceInfo.deviceId);
		    	        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
		    	        
		    			Request request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/pacientes.borrar.php", params,
		    					new FichaJsonSuccessListener(FichaPaciente.this), new FichaErrorListener(FichaPaciente.this));
		    			// First attempt 3000 ms, one retry at 6000 ms (3000 + 3000 × 1.0): about 9
		    			// s in the worst case.
		    			request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		    			AppController.getInstance().addToRequestQueue(request);
		            }
		        }
		        });

		        adb.setNegativeButton(no, null);
		        adb.show();
			}
			});

		adjuntoIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent nuevoIntent = new Intent(getApplicationContext(),archivosAdjuntos.class);
		        nuevoIntent.putExtra("PACIENTEID", pacienteId);
				startActivity(nuevoIntent);
			}
		});

		adjuntosText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent nuevoIntent = new Intent(getApplicationContext(),archivosAdjuntos.class);
		        nuevoIntent.putExtra("PACIENTEID", pacienteId);
				startActivity(nuevoIntent);
			}
		});	
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made in the edit screen show up when the user
		// returns.
		int idUser = pacienteId;
		HashMap<String, String> params;
		networkChecker = new NetworkChecker(getApplication());
		if (networkChecker.isConnected()) {
		    mensajePanel.setVisibility(View.VISIBLE);
		    contenidoPanel.setVisibility(View.GONE);
		    params = new HashMap<String, String>();
		    	  
		    params.put("pid",String.valueOf(idUser));
		    params.put("eid",PrefsHelper.getString(getApplicationContext(), "eid", "0"));
			params.put("im",deviceInfo.deviceId);
	        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
		    	        
			Request request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/pacientes.datos.php", params,
					new FichaSecondJsonListener(this), new FichaShowErrorListener(this));
			request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
	      	AppController.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Shows the server message, restores the panels and leaves the screen. It does this for any
	 * successful response, whatever the message says.
	 */
	public static void onBorrarResponse(FichaPaciente paciente,JSONObject response) {
		paciente.onMensajesResponse(response);
		paciente.mensajePanel.setVisibility(View.GONE);
		paciente.contenidoPanel.setVisibility(View.VISIBLE);
		paciente.onBackPressed();		//vuelve a la pantalla anterior luego de borrar
	}

	/**
	 * Fills the views from the first element of "datos". An empty array or any missing key throws
	 * JSONException, which skips the remaining fields. The panels still switch to the content
	 * afterwards.
	 */
	public static void onDatosResponse(FichaPaciente paciente,JSONObject response) {

		JSONObject jsonObject = null;
	    try {
	      	JSONArray jsonArray = (JSONArray) response.getJSONArray("datos");
	
	      	jsonObject = (JSONObject) jsonArray.get(0);
		    // Html.fromHtml renders server values as HTML, so tags and entities in the data are
		    // interpreted.
		    paciente.nombreText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("apellido").toString())+" "+String.valueOf(jsonObject.getString("nombre").toString())));
		  	paciente.documentoText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("documento").toString())));
		  	// An empty address is shown as "-". Obra social and email follow the same rule below.
		  	if (jsonObject.getString("direccion").toString().length() < 1) {
			  	paciente.direccionText.setText("-");
			}
			else {
			  	paciente.direccionText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("direccion").toString())));
			}
		  	if (jsonObject.getString("obrasocial").toString().length() < 1) {
		  		paciente.obraSocialText.setText("-");
		  	}
		  	else if (jsonObject.getString("obrasocial_nafiliado").toString().length() > 0)  {
		  	    paciente.obraSocialText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("obrasocial").toString())+" N° Afiliado: "+String.valueOf(jsonObject.getString("obrasocial_nafiliado").toString())));
		  	}
		  	else {
		  		paciente.obraSocialText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("obrasocial").toString())));
		  	}
		  	paciente.fechaNacimientoText.setText(jsonObject.getString("fechanacimiento").toString());
		  	if (jsonObject.getString("email").toString().length() < 1) {
		  		paciente.emailText.setText("-");
		  	}
		  	else {
		  		paciente.emailText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("email").toString())));
		  	}
		  	// The phone line shows the "whatsapp" value. "telefono" is kept only for the dial
		  	// action.
		  	paciente.telefonoText.setText(Html.fromHtml(String.valueOf(jsonObject.getString("whatsapp").toString())));
		  	paciente.whatsappNumero = String.valueOf(jsonObject.getString("whatsapp").toString());
		  	paciente.telefonoNumero = String.valueOf(jsonObject.getString("telefono").toString());
		  	paciente.emailAddress = String.valueOf(jsonObject.getString("email").toString());
		  	paciente.recordatorioTexto = String.valueOf(jsonObject.getString("recordatorio").toString());

		  	// The label needs more than 1 character to report a reminder.
		  	if (paciente.recordatorioTexto.length() > 1) {
		  		 paciente.recordatorioText.setText("Hay rec.");
		  	}
		  	else {
		  		paciente.recordatorioText.setText("NO hay rec.");
		  	}
		  	
		  	// Only 1 selects the first icon. Any other value selects the second.
		  	if (jsonObject.getInt("autorizado") == 1) {		//1 si autorizo
		  		paciente.whatsappIcon.setImageResource(2131230944);
	    	}
		  	else {
		  		paciente.whatsappIcon.setImageResource(2131230942);
		  	}
		  	paciente.whatsappLabel.setText("Whatsapp");
	
		}
	    catch(JSONException e) {
	            e.getMessage();
		}
	    // Runs even after a parse error, so the screen never stays stuck on the loading panel.
	    paciente.mensajePanel.setVisibility(View.GONE);
	    paciente.contenidoPanel.setVisibility(View.VISIBLE);
	    paciente.onMensajesResponse(response);
	}

		    
	/**
	 * Shows the first entry of "mensajes" as a toast, but only when it is longer than 2
	 * characters. A missing or empty array is ignored.
	 */
	public void onMensajesResponse(JSONObject response) {
		JSONObject jsonObject = null;	
		try {
			JSONArray jsonArray = (JSONArray) response.getJSONArray("mensajes");

			jsonObject = (JSONObject) jsonArray.get(0);
			if (jsonObject.getString("mensaje").toString().length() > 2) {
				Toast toast1 = Toast.makeText(getApplicationContext(), Html.fromHtml(jsonObject.getString("mensaje").toString()), Toast.LENGTH_LONG);
				toast1.show();
			}
			String token=jsonObject.getString("mensaje").toString();
		}    	
		catch(JSONException e) {
			e.getMessage();
			response.toString();
		}
	}
}
