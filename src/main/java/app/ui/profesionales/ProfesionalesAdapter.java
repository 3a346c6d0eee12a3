package app.ui.profesionales;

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

import com.evnoro.evnoro.R;

import java.util.List;

/**
 * Lists users in rows. Row views are reused through a ProfesionalViewHolder kept in each view's
 * tag.
 */
public class ProfesionalesAdapter extends BaseAdapter {

    public Activity activity;
    public LayoutInflater inflater;
    /**
     * holder and profesional are overwritten on every getView call. They only ever refer to the
     * last row bound.
     */
    public ProfesionalViewHolder holder;
    public List<UserItem> profesionales;
    public UserItem profesional;

    public ProfesionalesAdapter(Activity activity, List<UserItem> profesionales) {
        this.activity = activity;
        this.profesionales = profesionales;
    }

    @Override
    public int getCount() {
        return profesionales.size();
    }

    @Override
    public Object getItem(int position) {
        return profesionales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater is fetched once, on the first row that has to be inflated.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_item_administrador, parent, false);

            holder = new ProfesionalViewHolder();

            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            holder.tipo = (TextView) convertView.findViewById(R.id.tipo);
            holder.email = (TextView) convertView.findViewById(R.id.email);
            holder.fondo = (RelativeLayout) convertView
                    .findViewById(R.id.fondo);

            convertView.setTag(holder);
        } else
        {
            holder = (ProfesionalViewHolder) convertView.getTag();
        }

        profesional = profesionales.get(position);

        // tipo 0, 1 and 2 map to Secretaria, Profesional and Administrador. Any other value sets
        // no label text.
        if(profesional.tipo == 0)
        {
            holder.tipo.setText("Secretaria");
        }

        if(profesional.tipo == 1)
        {
            holder.tipo.setText("Profesional");
        }

        if(profesional.tipo == 2)
        {
            holder.tipo.setText("Administrador");
        }

        // Shown as "apellido nombre". It is parsed as HTML so that entities in the data render as
        // characters.
        holder.nombre.setText(Html.fromHtml(profesional.apellido.toString()+" "+profesional.nombre.toString()));
        holder.email.setText(Html.fromHtml(profesional.email.toString()));

        // Even positions are grey and odd positions white. Both colors are set explicitly because
        // recycled rows keep their old background.
        if(0 == position %2)
        {
            holder.fondo.setBackgroundColor(Color.parseColor("#F3F3F3"));
        } else
        {
            holder.fondo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return convertView;
    }

    public static class ProfesionalViewHolder {
        public TextView nombre;
        public TextView email;
        public TextView tipo;
        public RelativeLayout fondo;
    }
}
