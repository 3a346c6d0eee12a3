/*
 * Renders Motivo records as list rows showing name, active days, duration, cost and deposit, mode,
 * charge rule and visibility. getView recycles rows through a holder kept in the view tag. It then
 * rebuilds every text from the Motivo at that position, turning numeric codes into Spanish labels.
 * Records with visible below 1 get a gray background, and their day list is replaced by "Oculto".
 */
package app.agenda;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnoro.evnoro.Agenda.MotivoConfigurar;
import com.evnoro.evnoro.R;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class MotivoAdapter extends BaseAdapter {
    public static class MotivoViewHolder {
        public TextView nombre;
        public TextView duracion;
        public TextView dias;
        public TextView costo;
        public TextView modalidad;
        public TextView requiereCobro;
        public RelativeLayout fondo;
    }

    public LayoutInflater inflater;
    public Activity activity;
    public List<Motivo> motivos;
    public MotivoConfigurar configurar;
    public Motivo motivo;
    public MotivoViewHolder holder;

    @Override
    public int getCount() {
        return motivos.size();
    }

    @Override
    public Object getItem(int i) {
        return motivos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (inflater == null) {
                inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            view = inflater.inflate(R.layout.listview_item_motivo, parent, false);
            holder = new MotivoViewHolder();
            holder.nombre = view.findViewById(R.id.nombre);
            holder.duracion = view.findViewById(R.id.tduracion);
            holder.dias = view.findViewById(R.id.tdias);
            holder.costo = view.findViewById(R.id.tcosto);
            holder.modalidad = view.findViewById(R.id.tsenia);
            holder.requiereCobro = view.findViewById(R.id.trequierecobro);
            holder.fondo = view.findViewById(R.id.fondo);
            view.setTag(holder);
        }
        else {
            holder = (MotivoViewHolder) view.getTag();
        }
        this.motivo = motivos.get(i);
        holder.nombre.setText(Html.fromHtml(this.motivo.nombre.toString()));
        // dias is a comma-separated list of codes 1 to 7, mapped in input order to Lu through Do.
        // For example, "1,3,7" gives "Lu, Mi, Do " and "1,2" gives "Lu, Ma, " with its trailing
        // comma. Unknown codes and blanks are skipped, repeated codes appear again, and an empty
        // string leaves only "Mostrar : ".
        String[] itemdias = this.motivo.dias.toString().split(",");
        String dias = "";
        for(String dia  : itemdias) {
            if (dia.equals("1")) {
                dias = dias + "Lu, ";
            }
            if (dia.equals("2")) {
                dias = dias + "Ma, ";
            }
            if (dia.equals("3")) {
                dias = dias + "Mi, ";
            }
            if (dia.equals("4")) {
                dias = dias + "Ju, ";
            }
            if (dia.equals("5")) {
                dias = dias + "Vi, ";
            }
            if (dia.equals("6")) {
                dias = dias + "Sa, ";
            }
            if (dia.equals("7")) {
                dias = dias + "Do ";
            }
        }
        holder.dias.setText(Html.fromHtml("Mostrar : " + dias));
        // duracion is shown plus one: 0 gives "1 Turno" and 2 gives "3 Turnos"; only 0 uses the
        // singular.
        if (this.motivo.duracion == 0) {
            holder.duracion.setText(Html.fromHtml("Duración : " + (this.motivo.duracion + 1) + " Turno"));
        }
        else {
            holder.duracion.setText(Html.fromHtml("Duración : " + (this.motivo.duracion + 1) + " Turnos"));
        }
        // costo and senia are shown as stored, e.g. "500" and "100" give "Costo : $500 | Seña :
        // $100".
        holder.costo.setText(Html.fromHtml("Costo : $" + this.motivo.costo + " | Seña : $" + this.motivo.senia));
        // modalidad 0 shows Presencial; any other value shows Online.
        if (this.motivo.modalidad == 0) {
            holder.modalidad.setText(Html.fromHtml("Modalidad : Presencial"));
        }
        else {
            holder.modalidad.setText(Html.fromHtml("Modalidad : Online"));
        }
        // Codes other than 0, 1 and 2 leave the text as it was, so a recycled row keeps the charge
        // rule of the record it showed before.
        switch (this.motivo.cobro) {
            case 0:
                /* Senia */
                holder.requiereCobro.setText(Html.fromHtml("Requiere cobro : Solo seña"));
                break;
            case 1:
                /* Total */
                holder.requiereCobro.setText(Html.fromHtml("Requiere cobro : Total del costo"));
                break;
            case 2:
                /* Nada */
                holder.requiereCobro.setText(Html.fromHtml("Requiere cobro : No requiere cobro (Ni seña ni Total)"));
                break;
        }
        // A visible of 1 or more counts as shown; 0 or a negative value grays the row and
        // overwrites the day list built above.
        if (this.motivo.visible >= 1) {
            holder.fondo.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.dias.setVisibility(View.VISIBLE);
        }
        else {
            holder.fondo.setBackgroundColor(Color.parseColor("#F3F3F3"));
            holder.dias.setVisibility(View.VISIBLE);
            holder.dias.setText(Html.fromHtml("Mostrar : Oculto"));
        }
        return view;
    }

    /**
     * The list is stored, not copied, so the adapter reads its current contents on each call.
     */
    public MotivoAdapter(Activity activity, List<Motivo> motivos) {
        this.activity = activity;
        this.motivos = motivos;
        this.configurar = configurar;
    }
}
