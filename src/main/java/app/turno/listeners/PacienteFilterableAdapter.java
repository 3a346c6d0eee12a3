package app.turno.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.types.DeviceInfo;

import com.evnoro.evnoro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient list with a text filter. pacientesOriginales is the full list and pacientesVisibles is
 * what the rows show.
 */
public class PacienteFilterableAdapter extends ArrayAdapter implements Filterable {

    public Activity activity;
    public LayoutInflater inflater;
    public List<PacienteItem> pacientesVisibles;
    public List<PacienteItem> pacientesOriginales;
    public PacienteFilter filtro;

    public PacienteFilterableAdapter(Activity activity, List<PacienteItem> pacientes) {
        super(activity, R.layout.listview_item_paciente, pacientes);
        // Both fields refer to the same list object until the first filter result is published.
        this.pacientesVisibles = pacientes;

        this.pacientesOriginales = pacientes;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pacientesVisibles.size();
    }

    @Override
    public Object getItem(int position) {
        return pacientesVisibles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceInfo deviceInfo = new DeviceInfo(getContext());

        final PacienteFilterableAdapter.ViewHolder holder;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_paciente, parent, false);

            holder = new PacienteFilterableAdapter.ViewHolder();

            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            holder.fondo = (RelativeLayout) convertView
                    .findViewById(R.id.fondo);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PacienteFilterableAdapter.ViewHolder) convertView.getTag();
        }

        PacienteItem pacienteItem = pacientesVisibles.get(position);

        if (pacienteItem != null) {

            // Rows with clave "0" are centered on a darker green. Both branches reset the layout
            // rule and the color because recycled rows keep their previous state.
            if (pacienteItem.clave.equals("0")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.nombre.getLayoutParams();

                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.nombre.setLayoutParams(params);


                holder.fondo.setBackgroundColor(Color.parseColor("#1a7356"));

            }
            else
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.nombre.getLayoutParams();

                // removeRule needs API level 17 or later.
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                holder.nombre.setLayoutParams(params);

                holder.fondo.setBackgroundColor(Color.parseColor("#1FA67A"));

            }

            holder.nombre.setText(pacienteItem.getTextoPlano());
        }

        pacientesVisibles.size();

        return convertView;
    }

    public static class ViewHolder {
        public TextView nombre;
        public RelativeLayout fondo;
    }

    @Override
    public Filter getFilter()
    {
        // Created on first request and reused for every later filter call.
        if (filtro == null)
            filtro = new PacienteFilter();

        return filtro;
    }

    /**
     * performFiltering runs on a worker thread, and publishResults runs on the UI thread.
     */
    public class PacienteFilter extends Filter
    {
        @Override
        public FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults resultados = new FilterResults();
            // A null or empty constraint publishes the original list object itself, not a copy.
            if (constraint != null && constraint.length() > 0)
            {
                ArrayList<PacienteItem> filtroLista = new ArrayList<PacienteItem>();
                for (int index=0; index < pacientesOriginales.size(); index++)
                {
                    // Case-insensitive substring match on plain text, so "ana" matches "Juliana".
                    // toUpperCase uses the default locale.
                    if (pacientesOriginales.get(index).getTextoPlano().toUpperCase().contains(constraint.toString().toUpperCase()))
                    {
                        // Matches are new items holding plain text and motivoId 0. The original
                        // motivoId and any HTML in texto are not carried over.
                        PacienteItem coincidencia = new PacienteItem(
                                pacientesOriginales.get(index).clave,
                                pacientesOriginales.get(index).getTextoPlano(),
                                0
                        );
                        filtroLista.add(coincidencia);
                    }
                }

                resultados.count = filtroLista.size();
                resultados.values = filtroLista;
            }
            else
            {
                resultados.count = pacientesOriginales.size();
                resultados.values = pacientesOriginales;
            }

            return resultados;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results)
        {
            // Only the visible list is swapped. ArrayAdapter's own list keeps the original
            // contents.
            pacientesVisibles = (List<PacienteItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
