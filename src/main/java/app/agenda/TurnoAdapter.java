/*
 * Binds Turno records to rows showing the time, the name and, when present, the observations text.
 * getView recycles rows through a holder kept in the view tag, fills the texts from the Turno at
 * that position, and picks colors from its estado. Estados 2 and 3 get fixed highlight colors,
 * while 4 and all other values use gray text on rows alternating white and #F3F3F3.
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

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class TurnoAdapter extends BaseAdapter {
    public static class TurnoViewHolder {
        public TextView hora;
        public TextView nombre;
        public TextView motivo;
        public RelativeLayout fondo;
    }

    public LayoutInflater inflater;
    public Activity activity;
    public List<Turno> turnos;

    public Turno turno;
    public TurnoViewHolder holder;

    @Override
    public int getCount() {
        return this.turnos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.turnos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            view = this.inflater.inflate(R.layout.listview_item_turno, parent, false);
            this.holder = new TurnoViewHolder();
            this.holder.hora = view.findViewById(R.id.hora);
            this.holder.nombre = view.findViewById(R.id.nombre);
            this.holder.motivo = view.findViewById(R.id.motivo);
            this.holder.fondo = view.findViewById(R.id.fondo);
            view.setTag(this.holder);
        }
        else {
            this.holder = (TurnoViewHolder) view.getTag();
        }
        this.turno = this.turnos.get(i);
        this.holder.hora.setText(Html.fromHtml(this.turno.hora.toString()));
        this.holder.nombre.setText(Html.fromHtml(this.turno.nombre.toString()));
        // observaciones must be non-null. An empty string hides the line with GONE so it takes no
        // space, and any text is shown as HTML.
        if (this.turno.observaciones.toString().length() > 0) {
            this.holder.motivo.setVisibility(View.VISIBLE);
            this.holder.motivo.setText(Html.fromHtml(this.turno.observaciones.toString()));
        }
        else {
            this.holder.motivo.setVisibility(View.GONE);
        }
        // Every branch sets both text colors and the background, because a recycled row would
        // otherwise keep the colors of the estado it showed before, e.g. white text from estado 3.
        switch (this.turno.estado) {
            // Case 4 gives the same striping as the default: odd rows #F3F3F3, even rows white.
            case 4:
                this.holder.hora.setTextColor(Color.parseColor("#666666"));
                this.holder.nombre.setTextColor(Color.parseColor("#666666"));
                if (i % 2 != 0) {
                    this.holder.fondo.setBackgroundColor(Color.parseColor("#F3F3F3"));
                }
                else {
                    this.holder.fondo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                break;
            // estado 2 uses the darker #c3c3c3 background on every row, whatever its position.
            case 2:
                this.holder.hora.setTextColor(Color.parseColor("#666666"));
                this.holder.nombre.setTextColor(Color.parseColor("#666666"));
                this.holder.fondo.setBackgroundColor(Color.parseColor("#c3c3c3"));
                break;
            // estado 3 is the only state with white text, on a #456388 background.
            case 3:
                this.holder.hora.setTextColor(Color.parseColor("#ffffff"));
                this.holder.nombre.setTextColor(Color.parseColor("#ffffff"));
                this.holder.fondo.setBackgroundColor(Color.parseColor("#456388"));
                break;
            default:
                this.holder.hora.setTextColor(Color.parseColor("#666666"));
                this.holder.nombre.setTextColor(Color.parseColor("#666666"));
                if (i % 2 == 0) {
                    this.holder.fondo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                else {
                    this.holder.fondo.setBackgroundColor(Color.parseColor("#F3F3F3"));
                }
                break;
        }
        int estadoFinal = this.turno.estado;
        return view;
    }

    /**
     * The fragment argument is not stored. Only the activity, used for inflation, and the list,
     * read directly on each call, are kept.
     */
    public TurnoAdapter(Activity activity, AgendaFragment fragment, List<Turno> turnos) {
        this.activity = activity;
        this.turnos = turnos;
    }
}
