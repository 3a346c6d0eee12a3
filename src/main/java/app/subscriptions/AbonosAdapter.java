/*
 * Adapts a list of AbonoItem to ListView rows, holding the caller's list by reference so changes
 * show after notifyDataSetChanged. getView inflates a row only when no recycled view is given and
 * caches its three views in a ViewHolder stored as the row's tag. It then fills in the name, a
 * cost and count summary, and a background that marks inactive items.
 */
package app.subscriptions;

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

public class AbonosAdapter extends BaseAdapter
{
    public Activity activity;
    public LayoutInflater inflater;
    public List<AbonoItem> items;
    /**
     * holder and selectedItem are overwritten on every getView call, so they only hold the last
     * row bound.
     */
    public ViewHolder holder;
    public AbonoItem selectedItem;

    public AbonosAdapter(Activity activity, List<AbonoItem> feedItems)
    {
        this.activity = activity;
        this.items = feedItems;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int location)
    {
        return items.get(location);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        if (vi == null)
        {
            // The inflater is fetched once from the activity and reused for later rows.
            if (inflater == null) inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            vi = inflater.inflate(R.layout.listview_item_lista_abonos, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) vi.findViewById(R.id.nombre);
            holder.subtitle = (TextView) vi.findViewById(R.id.tsubtitulo);
            holder.container = (RelativeLayout) vi.findViewById(R.id.fondo);

            vi.setTag(holder);
        }
        else
        {
            // A recycled row already carries its ViewHolder as tag, so no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // getting data for the row
        selectedItem = items.get(position);

        // title
        holder.title.setText(Html.fromHtml(selectedItem.nombre));

        // subtitle
        holder.subtitle.setText(Html.fromHtml("Costo : " + selectedItem.costo + " | Abonados : " + selectedItem.totalAbonados + " | Deben este mes : " + selectedItem.deben));

        // activo 0 gives a light grey background, and any other value gives white.
        if ((selectedItem.activo) == 0)
        {
            holder.container.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
        else
        {
            holder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return vi;
    }

    public static class ViewHolder
    {
        public TextView title;
        public TextView subtitle;
        public RelativeLayout container;
    }
}
