/*
 * Binds a list of Factura objects to rows of the invoice list layout, one row per list entry.
 * getView inflates a row only when it is not handed a recycled view. It caches the row's three
 * TextViews in a ViewHolder stored as the view's tag, then fills the name, amount and date from
 * the entry at that position. The inflater is fetched from the activity on first use and reused
 * after that.
 */
package app.facturas.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import java.util.List;

public class FacturaAdapter extends ArrayAdapter{

    public LayoutInflater inflater;
    public Activity activity;
    public List<Factura>facturas;
    public static class ViewHolder{
        public TextView nombre;
        public TextView importe;
        public TextView fecha;
    }
    public FacturaAdapter(Activity context, List<Factura>facturas) {
        // The same list is also passed to ArrayAdapter, but getCount and getItem below read the
        // facturas field.
        super(context, R.layout.listview_item_lista_facturadigital,facturas);
        this.facturas = facturas;
        this.activity = context;
    }
    @Override
    public int getCount(){
        return facturas.size();
    }
    @Override
    public Object getItem(int position){
        return facturas.get(position);
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // the inflater is looked up once and cached
        if (inflater == null) {
            inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listview_item_lista_facturadigital, parent, false);
            holder = new FacturaAdapter.ViewHolder();

            holder.nombre = (TextView) view.findViewById(R.id.nombre);
            holder.importe = (TextView) view.findViewById(R.id.importe);
            holder.fecha = (TextView)view.findViewById(R.id.fecha);
            // The tag lets the next getView call on this recycled view reuse its holder instead of
            // searching the view again.
            view.setTag(holder);
        } else {
            holder = (FacturaAdapter.ViewHolder) view.getTag();
        }

        Factura factura = this.facturas.get(position);
        // For a null entry no setText runs, so a recycled row keeps the text of whatever entry it
        // last showed.
        if (factura!=null){
            holder.nombre.setText(factura.nombre);
            // The amount gets a "$" prefix and is parsed as HTML, so "1.250,00" shows as
            // "$1.250,00" and any markup in it is rendered.
            holder.importe.setText(Html.fromHtml("$"+factura.importe));
            // String.valueOf turns a null date into the text "null" before parsing.
            holder.fecha.setText(Html.fromHtml(String.valueOf(factura.fecha)));
        }
        return view;
    }
}
