package app.turno.listeners;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import java.util.List;

/**
 * Unfiltered patient list. getCount and getItem read the same list object that is handed to
 * ArrayAdapter.
 */
public class PacienteSimpleAdapter extends ArrayAdapter {

    public Activity activity;
    public LayoutInflater inflater;
    public List<PacienteItem> pacientes;

    public PacienteSimpleAdapter(Activity activity, List<PacienteItem> pacientes) {
        // This layout is not the one getView inflates. ArrayAdapter still uses it for drop-down
        // views, because getDropDownView is not overridden.
        super(activity, R.layout.listview_item_paciente, pacientes);
        this.pacientes = pacientes;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pacientes.size();
    }

    @Override
    public Object getItem(int position) {
        return pacientes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // The inflater is fetched once and reused for every row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_lista_pacientes_turno, parent, false);

            holder = new ViewHolder();
            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        PacienteItem pacienteItem = pacientes.get(position);

        // A null item sets no text, so a recycled row keeps the name it last showed.
        if (pacienteItem != null) {

            holder.nombre.setText(Html.fromHtml(pacienteItem.getTextoPlano()));
        }


        pacientes.size();

        return convertView;
    }

    public static class ViewHolder {
        public TextView nombre;
    }
}
