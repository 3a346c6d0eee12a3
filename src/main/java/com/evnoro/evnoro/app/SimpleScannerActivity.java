package com.evnoro.evnoro.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnoro.evnoro.R;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends Activity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
    public me.dm7.barcodescanner.zxing.ZXingScannerView scannerView;
	public int qrMode;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
		// Without a "QR" extra the mode defaults to 1, where QR codes return their raw text.
		qrMode = getIntent().getIntExtra("QR", 1);
		// Runtime permission checks apply from API 23 on; older versions grant the camera at
		// install time.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			boolean cameraisok = (permissionCheck == PackageManager.PERMISSION_GRANTED);
			if (!cameraisok){
				// Request code 101 must match the case in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						101 );
			}			
		}
	
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        scannerView.setResultHandler(this);
        // Start camera on resume: the first back-facing camera, else the last camera found
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        scannerView.stopCamera();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 101: {
				// An empty result array, as when the request is interrupted, counts as denied.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					String msg = getResources().getString(R.string.permisocamara);
					Toast.makeText(getApplicationContext()
							, msg, Toast.LENGTH_LONG).show();
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
    @Override
    public void handleResult(Result rawResult) {
		// Upper-casing lets dash and underscore spellings map to the same number.
		String tipo = rawResult.getBarcodeFormat().toString().toUpperCase();
		// 0 means an unrecognized format; 12 means QR.
		int tipoQR=0;
		
		switch (tipo) {
			case "UPC-A":
			case "UPC_A":
				tipoQR=1;
				break;
			case "UPC-E":
			case "UPC_E":
				tipoQR=2;
				break;
			case "EAN-8":
			case "EAN_8":
				tipoQR=3;
				break;
			case "EAN-13":
			case "EAN_13":
				tipoQR=4;
				break;
			case "CODE_39":
				tipoQR=5;
				break;
			case "CODE_93":
				tipoQR=6;
				break;
			case "CODE 128":
			case "CODE_128":
				tipoQR=7;
				break;
			case "CODABAR":
				tipoQR=8;
				break;
			case "ITF":
				tipoQR=9;
				break;
			case "RSS-14":
			case "RSS_14":
				tipoQR=10;
				break;
			case "RSS-EXPANDED":
			case "RSS_EXPANDED":
				tipoQR=11;
				break;
			case "QR CODE":
			case "QR":
			case "QRCODE":
			case "QR_CODE":
				tipoQR=12;
				break;
			case "DATA MATRIX":
				tipoQR=13;
				break;
		}
		
		String aux = String.valueOf(tipoQR);
		aux=rawResult.getText();

		// Mode 1 QR results skip numeric parsing and return RESULT_OK (-1) with the text as
		// CODIGO.
		if (qrMode==1 && tipoQR==12) {
			Intent result = new Intent();
			result.putExtra("CODIGO", rawResult.getText());
			result.putExtra("TIPO", tipoQR);
			setResult(RESULT_OK, result);
		}		
		else {
			// Data Matrix (13) and unknown formats return without finish(), leaving the scanner
			// open; the scanner view stopped its preview for this result, so it is resumed.
			if (tipoQR > 12 || tipoQR==0) {
				//El codigo de barras no es valido
				String msg = getResources().getString(R.string.msgCodigoIncorrecto);
				Toast.makeText(getApplicationContext()
						, msg, Toast.LENGTH_LONG).show();
				scannerView.resumeCameraPreview(this);
				return;
			}
			
			if (rawResult.getText().equals("BIS")) {
				Toast.makeText(getApplicationContext()
						, "You find me :)", Toast.LENGTH_LONG).show();
				finish();
			}

			long codigo = 0;
			Intent result = new Intent();
			// Long.valueOf throws on non-digits or values above the long range; "ABC123" leaves
			// codigo at 0.
			try {
				rawResult.getText();
				codigo = Long.valueOf(rawResult.getText());
			}
			catch (Exception e) {
				//Se ha intentado pasar el codigo a numero y ha ido mal
				//El codigo de barras no es valido
				//Mostrar mensaje para intentarlo de nuevo y cerrar actividad
				String msg = getResources().getString(R.string.msgCodigoIncorrecto);
				Toast.makeText(getApplicationContext()
						, msg, Toast.LENGTH_LONG).show();
				tipoQR=0;
			}
			

			// Negative codes such as "-5" parse but are treated as 0.
			if (codigo<1) codigo=0;
			if (codigo==0) {
				String msg = getResources().getString(R.string.msgCodigoIncorrecto);
				Toast.makeText(getApplicationContext()
						, msg, Toast.LENGTH_LONG).show();
				finish();
			}		
			
			if (tipoQR == 0) {
				// Si el codigo de barras no es correcto lo devuelvo a 0
				result.putExtra("CODIGO", 0);
				result.putExtra("TIPO", 0);
			}
			else {			
				result.putExtra("CODIGO", Long.valueOf(codigo));
				result.putExtra("TIPO", tipoQR);
				setResult(RESULT_OK, result);
			}
		}
		finish();
		
    }
}
