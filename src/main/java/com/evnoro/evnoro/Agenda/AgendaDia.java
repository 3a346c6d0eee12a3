/*
 * Holds a day's list of turnos in which tapping a row flips that row's estado between 0 and 1 and
 * asks the adapter to redraw. onCreate reads the LISTA extra into pid, with 0 when absent, and
 * sets no adapter on the ListView.
 */
package com.evnoro.evnoro.Agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnoro.evnoro.R;

import app.agenda.Turno;
import app.agenda.TurnoAdapter;

import java.util.ArrayList;
import java.util.List;

public class AgendaDia extends AppCompatActivity {
    public ListView feedList;
    public TurnoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_dia);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Integer pid=0;
        Intent intent = getIntent();
        pid=intent.getIntExtra("LISTA", 0);

        this.feedList = (ListView)findViewById(R.id.lista);

        // set up list view and adapter
        List<Turno> turnos=new ArrayList<Turno>();
        this.feedList.setAdapter(null);

        // Click listener
        this.feedList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
            {
                // The tapped item is edited in place through adapter.turnos: 0 becomes 1, and any
                // other value becomes 0, so 1 and 2 both turn into 0.
                if(adapter.turnos.get(position).estado==0){
                    adapter.turnos.get(position).estado=1;
                }else {
                    adapter.turnos.get(position).estado=0;
                }

                // El adaptador refresca  esta lista
                adapter.notifyDataSetChanged();
            }
        });

    }


}
