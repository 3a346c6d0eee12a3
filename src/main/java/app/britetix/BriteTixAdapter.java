/*
 * Draws BriteTixItem rows for a list, reusing one view holder per recycled row view. getItem and
 * getCount read the items list directly, so changes to that list appear after
 * notifyDataSetChanged. getView fills four text views: a label chosen from the operation code, the
 * concept (hidden when empty), the rounded amount and the date as given.
 */
package app.britetix;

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

public class BriteTixAdapter extends ArrayAdapter {

    public Activity activity;
    public List<BriteTixItem> items;
    public LayoutInflater inflater;

    public BriteTixAdapter(Activity activity, List<BriteTixItem> items) {
        super(activity, R.layout.listview_item_lista_britetix, items);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched on the first getView call and kept for later calls.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_lista_britetix, parent, false);
            holder = new ViewHolder();
            holder.operation = (TextView) convertView.findViewById(R.id.nombre);
            holder.importe = (TextView) convertView.findViewById(R.id.importe);
            holder.concepto = (TextView) convertView.findViewById(R.id.concepto);
            holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
            // Storing the holder as the view's tag lets recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BriteTixItem item = items.get(position);
        if (item != null) {

            // Cleared first because a recycled view may still show the previous row's label; codes
            // other than 1, 2 and 3 leave it blank.
            holder.operation.setText("");
            if (item.operation==1) { holder.operation.setText(Html.fromHtml("Cobro (Ingreso de fondos)")); }
            if (item.operation==2) { holder.operation.setText(Html.fromHtml("Gasto (Egreso de fondos)")); }
            if (item.operation==3) { holder.operation.setText(Html.fromHtml("Cobro desde un turno")); }

            // Visibility is set in both branches for the same recycling reason.
            if (item.concept.length()<1) { holder.concepto.setVisibility(View.GONE); }  else { holder.concepto.setVisibility(View.VISIBLE); }
            holder.concepto.setText(Html.fromHtml(String.valueOf(item.concept)));
            // Math.round on the float gives a whole number, so 1234.5 shows as "$1235".
            holder.importe.setText(Html.fromHtml("$" + Math.round(item.importe)));
            holder.fecha.setText(Html.fromHtml( String.valueOf(item.fecha)));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView operation;
        public TextView fecha;
        public TextView importe;
        public TextView concepto;
    }
}
