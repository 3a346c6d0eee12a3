/*
 * Binds HistorialItem rows to list views, showing the agenda name, the date with the time, a state
 * label and a background that alternates by row. getView reuses recycled rows through the holder
 * kept in each view's tag, and it creates the inflater only when it is first needed. The state
 * label is looked up in the estados_array resource each time a row is bound. The holder and
 * currentItem fields only describe the row bound most recently.
 */
package app.patient.ui;

import android.app.Activity;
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

public class HistorialAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<HistorialItem> items;
    public HistorialViewHolder holder;
    public HistorialItem currentItem;

    public HistorialAdapter(Activity activity, List<HistorialItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when earlier items are removed or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no recycled view; a recycled view gives back
        // its holder from the tag.
        if (convertView == null) {
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_item_historial, parent, false);

            holder = new HistorialViewHolder();
            holder.agenda = (TextView) convertView.findViewById(R.id.agenda);
            holder.date = (TextView) convertView.findViewById(R.id.fecha);
            holder.status = (TextView) convertView.findViewById(R.id.estado);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.fondo);

            convertView.setTag(holder);
        } else {
            holder = (HistorialViewHolder) convertView.getTag();
        }

        currentItem = items.get(position);

        // Agenda name, date and time must be non-null, because toString is called on each of them.
        holder.agenda.setText(Html.fromHtml(currentItem.getAgendaNombre().toString()));

        // With date "" and time "T" the row shows "T"; with date "D" it shows "D T".
        if (currentItem.getDate().toString().length() > 0) {
            holder.date.setText(Html.fromHtml(currentItem.getDate().toString() + " " + currentItem.getTime().toString()));
        } else {
            holder.date.setText(Html.fromHtml(currentItem.getTime().toString()));
        }

        // The state code is the position in estados_array; an unknown code is shown as it is.
        String[] estados = activity.getResources().getStringArray(R.array.estados_array);
        // With a five-entry array, estado 2 shows estados[2], while -1 or 5 falls outside the
        // range and shows "-1" or "5".
        holder.status.setText(currentItem.estado >= 0 && currentItem.estado < estados.length ? estados[currentItem.estado] : String.valueOf(currentItem.estado));

        // Even positions are #F3F3F3 and odd ones #FFFFFF; both are set because a recycled row
        // keeps its old color.
        if (position % 2 == 0) {
            holder.background.setBackgroundColor(Color.parseColor("#F3F3F3"));
        } else {
            holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return convertView;
    }

    public static class HistorialViewHolder {
        public TextView date, agenda, status;
        public RelativeLayout background;
    }

}
