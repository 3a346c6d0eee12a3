/*
 * Activity that shows scrollable text and can only be closed with its button, because the back
 * press override does nothing.
 */
package com.evnoro.evnoro.app;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnoro.evnoro.R;

public class Datospersonales extends AppCompatActivity {
  @Override
  public void onBackPressed() {
  // impedir la navegación hacia detras con el boton pulsado
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_datospersonales);
    
    Button buttonback= (Button) findViewById(R.id.button2);
    TextView tv = (TextView) findViewById(R.id.textView1);
    // ScrollingMovementMethod lets textView1 scroll text that does not fit.
    tv.setMovementMethod(new ScrollingMovementMethod());
    buttonback.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // This is the only way to leave, as back presses are ignored.
        finish();
      }
    });
    
  }

  
  
  
}
