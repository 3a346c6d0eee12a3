/*
 * Binds a list of Agenda records to ListView rows, one row per entry, with the position used as
 * the row id. getView inflates a row only when no recycled view is given, and caches its two views
 * in a holder stored as the view's tag. It then fills the name and background from the record at
 * that position. Inactive records get a gray background and a suffix on the name.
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
public class AgendaAdapter extends BaseAdapter {
    public static class AgendaViewHolder {
        public TextView nombre;
        public RelativeLayout fondo;
    }

    /**
     * Created from the activity on the first inflation and reused afterwards, so the activity
     * passed to the constructor must be usable when the first row is drawn.
     */
    public LayoutInflater inflater;
    public Activity activity;
    public List<Agenda> agenda;

    public Agenda item;
    /**
     * Holds whichever row was bound last: every getView call reassigns it, so it is not per-row
     * state.
     */
    public AgendaViewHolder holder;

    @Override
    public int getCount() {
        return agenda.size();
    }

    @Override
    public Object getItem(int i) {
        return agenda.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            view = inflater.inflate(R.layout.listview_item_agenda, parent, false);
            holder = new AgendaViewHolder();
            holder.nombre = view.findViewById(R.id.nombre);
            holder.fondo = view.findViewById(R.id.fondo);
            view.setTag(holder);
        }
        else {
            holder = (AgendaViewHolder) view.getTag();
        }
        item = agenda.get(i);
        holder.nombre.setText(Html.fromHtml(item.nombre));
        // An activa of 0 marks the record inactive, and the name is rewritten, e.g. "Sala 1"
        // becomes "Sala 1 [INACTIVA]". Any other value, such as 1 or 2, gets a white row and the
        // plain name.
        if (item.activa == 0) {
            holder.fondo.setBackgroundColor(Color.parseColor("#F3F3F3"));
            holder.nombre.setText(Html.fromHtml(item.nombre + " [INACTIVA]"));
        }
        else {
            holder.fondo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return view;
    }

    public AgendaAdapter(Activity activity, List<Agenda> agenda) {
        this.activity = activity;
        this.agenda = agenda;
    }
}
