package com.evnoro.evnoro.BriteTix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.britetix.DetailActionClickListener;
import app.britetix.DetalleErrorListener;
import app.britetix.DetalleResponseListener;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Shows one cash movement. The id comes from the "MOVID" extra, and the details are requested from
 * the server each time the screen resumes.
 */
public class BriteTixDetalle extends AppCompatActivity {
	
	public Button cerrarButton;			//boton para cerrar el form
	
	public RelativeLayout contenidoPanel;				//layouts para mostrar el progres o el contenido
	public RelativeLayout mensajePanel;

	public DeviceInfo deviceInfo;
	public NetworkChecker networkChecker;

	public TextView importeText;				//widgets
	public TextView conceptoText;
	public TextView ingresadoPorText;
	public TextView agendaNombreText;
	public TextView operacionText;
	public TextView mensajeText;
	
	/**
	 * Stays 0 when the extra is missing, and is then sent to the server as "0".
	 */
	public int movId=0;

	/**
	 * Only binds widgets and reads the id here. The request is made in onResume, so it runs again
	 * every time the screen comes back to the front.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mov_caja_detalle);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		Toolbar clientToolbar = (Toolbar) findViewById(R.id.toolbar);
		clientToolbar.setTitle("Detalle mov caja"); 
		setSupportActionBar(clientToolbar);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		}
		
		clientToolbar.setNavigationOnClickListener(new DetailActionClickListener(this)); 
		
		cerrarButton = (Button) findViewById(R.id.cerrar);

		agendaNombreText  = (TextView) findViewById(R.id.agendanombre);
		operacionText		= (TextView) findViewById(R.id.operacion);
		
		contenidoPanel = (RelativeLayout) findViewById(R.id.contenido);
		mensajePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
		importeText = (TextView) findViewById(R.id.importe);
		conceptoText = (TextView) findViewById(R.id.concepto);
		TextView agendaNombrePropiText = (TextView) findViewById(R.id.agenda);
		TextView tituloText = (TextView) findViewById(R.id.titulo);
		ingresadoPorText = (TextView) findViewById(R.id.ingresadopor);
		mensajeText = (TextView) findViewById(R.id.mensaje);
		
		//Se recibe los identificadores para luego consultar al servidor
		Intent nuevoIntent = getIntent();
		movId  = nuevoIntent.getIntExtra("MOVID",0);

		deviceInfo = new DeviceInfo(getApplicationContext());
		
		cerrarButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);		//se retorna un mensaje para indicar que se cerro el form
			finish();
			}
		});

	}
	/**
	 * While the request runs, the content panel is hidden and the message panel is shown. The
	 * listeners get this activity to fill in the views. Without a connection nothing is sent and
	 * both panels keep their current visibility.
	 */
	public void onResume() { 	        
		super.onResume();
		networkChecker = new NetworkChecker(getApplicationContext());

		if (networkChecker.isConnected()) {
			contenidoPanel.setVisibility(View.GONE);
			
			mensajePanel.setVisibility(View.VISIBLE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("movid",String.valueOf(movId));
			// The "eid" preference falls back to "0" when it is not stored. "im" and "iid"
			// identify the device to the server.
			params.put("eid",PrefsHelper.getString(getApplicationContext(), "eid", "0"));
			params.put("im",deviceInfo.deviceId);
			params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

			//se hace la llamada al servidor
			Request request = new ParsedJsonRequest(Request.Method.POST, "https://www.turnos-app.example/app/britetix.detalle.php", params,
					new DetalleResponseListener(this), new DetalleErrorListener(this));
			// The first attempt times out at 2000 ms. The single retry waits 4000 ms (2000 + 2000
			// × 1.0), so it takes about 6 s before the error listener runs.
			request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(2), 1, 1.0f));
			// Queued under the same "lectura" tag as the other cash requests.
			AppController.getInstance().addToRequestQueue(request, "lectura");
		}
	}
}
