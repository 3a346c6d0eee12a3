/*
 * Shows time slots from a list of OptionItem, one row per entry, with each row's hour and whether
 * it is available. getView recycles rows through a holder kept in the view tag and paints a stripe
 * based on position. For a non-null item it then writes the item's url field as the hour, and the
 * visible flag sets the background and the status text.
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

import com.evnoro.evnoro.R;

import app.account.model.OptionItem;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class HorarioAdapter extends BaseAdapter {
    public static class HorarioViewHolder {
        public TextView hora;
        public TextView estado;
        public RelativeLayout fondo;
    }

    public LayoutInflater inflater;
    public Activity activity;
    public List<OptionItem> horarios;

    public HorarioViewHolder holder;

    @Override
    public int getCount() {
        return horarios.size();
    }

    @Override
    public Object getItem(int i) {
        return horarios.get(i);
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
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            view = inflater.inflate(R.layout.listiview_item_horario, parent, false);
            holder = new HorarioViewHolder();
            holder.hora = view.findViewById(R.id.hora);
            holder.estado = view.findViewById(R.id.estado);
            holder.fondo = view.findViewById(R.id.fondo);
            view.setTag(holder);
        }
        else {
            holder = (HorarioViewHolder) view.getTag();
        }
        // The stripe (even rows white, odd rows #EFEFEF) stays only for null items or when reading
        // the item throws; otherwise the visible flag sets the color.
        if (i % 2 == 0) {
            holder.fondo.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else {
            holder.fondo.setBackgroundColor(Color.parseColor("#EFEFEF"));
        }
        if (horarios.size() > 0) {
            OptionItem item = horarios.get(i);
            if (item != null) {
                try {
                    holder.hora.setText(Html.fromHtml(item.url.toString()));
                    // visible of exactly 1 means available; any other value, such as 0 or 2, is
                    // shown as hidden with the gray background.
                    if (item.visible == 1) {
                        holder.estado.setText("Disponible");
                        holder.fondo.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        holder.estado.setText("Oculto");
                        holder.fondo.setBackgroundColor(Color.parseColor("#EFEFEF"));
                    }
                } catch (Exception e) {
                    String errorMessage = e.getMessage();
                }
            }
        }
        return view;
    }

    /**
     * The list is stored, not copied, so getCount and getView follow its current contents.
     */
    public HorarioAdapter(Activity activity, List<OptionItem> horarios) {
        this.activity = activity;
        this.horarios = horarios;
    }
}
