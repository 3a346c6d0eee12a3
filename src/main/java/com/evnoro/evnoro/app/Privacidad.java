/*
 * Activity showing scrollable text that ignores the back key, so the user leaves only through its
 * button, which first saves a true "primeriniciopoliticaprivacidad" preference and then closes.
 */
package com.evnoro.evnoro.app;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.types.PrefsHelper;

import com.evnoro.evnoro.R;

public class Privacidad extends AppCompatActivity {
	@Override
	public void onBackPressed() {
	// impedir la navegación hacia detras con el boton pulsado
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacidad);
		
		Button buttonback= (Button) findViewById(R.id.button2);
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setMovementMethod(new ScrollingMovementMethod());
		buttonback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			// The flag is written before finish, so it is stored only when the user leaves through
			// this button.
			PrefsHelper.setBoolean(getApplicationContext(),"primeriniciopoliticaprivacidad",true);	
        			finish();
			}
		});
		
	}

	
	
	
	
	
}
