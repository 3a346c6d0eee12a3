/*
 * Adapter that draws schedule rows from a list of OptionItem, reusing recycled row views through a
 * holder. Each row shows the entry's url field as HTML, labels it "Cerrado" or "Abierto" by its
 * kind, overrides that label when state is 1, and paints an alternating background that a closed
 * entry replaces with grey. getItem and getCount read the same horarioEntries list given to the
 * constructor.
 */
package app.account.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/*
    ##################################################################################
    ########################## HorarioAdapter.class #######################################
    ##################################################################################
*/

public class HorarioAdapter extends ArrayAdapter {

    public ImageLoader imageLoader;
    public String tag = "ListViewAdaptaerMenu";
    /**
     * The list passed to the constructor; getItem, getCount and getView all index this field.
     */
    public List<OptionItem> horarioEntries;

    @Override
    public Object getItem(int position) {
        return ((OptionItem) this.horarioEntries.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorarioViewHolder horarioHolder;

        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            /** Create a new row view */
            convertView = layoutInflater.inflate(R.layout.listiview_item_horario, parent, false);

            /** Get the view elements from the convertView */
            horarioHolder = new HorarioViewHolder();
            horarioHolder.hora = (TextView) convertView.findViewById(R.id.hora);
            horarioHolder.abierto = (TextView) convertView.findViewById(R.id.estado);
            horarioHolder.fondo = (RelativeLayout) convertView.findViewById(R.id.fondo);

            /** Set the TAG for the holder */
            convertView.setTag(horarioHolder);

        } else {

            /** The view exists, get the holder*/
            horarioHolder = (HorarioViewHolder) convertView.getTag();

        }

        // The zebra colour is set on every bind so a recycled row drops the grey left by a closed
        // entry: even positions get white and odd positions #EFEFEF.
        if (position % 2 == 0) {
            horarioHolder.fondo.setBackgroundColor(Color.parseColor("#" + "ffffff"));
        } else {
            horarioHolder.fondo.setBackgroundColor(Color.parseColor("#" + "EFEFEF"));
        }

        // Guards only the empty list; a position beyond the list would still throw.
        if (horarioEntries.size() > 0) {

            OptionItem current_rec = (OptionItem) horarioEntries.get(position);

            if (current_rec != null) {

                try {

                    // The url field holds the row's display text and is parsed as HTML.
                    horarioHolder.hora.setText(Html.fromHtml(current_rec.url.toString()));

                    // Kind 1 means closed and overrides the zebra colour, so at position 3 the
                    // background goes from #EFEFEF to #cccccc.
                    if (current_rec.kind == 1) {
                        horarioHolder.abierto.setText("Cerrado");
                        horarioHolder.fondo.setBackgroundColor(Color.parseColor("#cccccc"));
                    } else {
                        horarioHolder.abierto.setText("Abierto");
                    }

                    // Checked last, so state 1 replaces either label with the
                    // delete-custom-schedule text but keeps the background chosen above.
                    if(current_rec.state == 1) {
                        horarioHolder.abierto.setText("eliminar horario personalizado");
                    }

                } catch (Exception e) {

                    // Any exception while filling the row is swallowed and the row is returned
                    // partly filled.
                    e.getMessage();

                }


            }
        }

        return (convertView);
    }

    /**
     * The given list is kept as horarioEntries and also passed to ArrayAdapter.
     */
    public HorarioAdapter(Context context, List<OptionItem> objects) {
        super(context, R.layout.listiview_item_horario, objects);
        this.horarioEntries = objects;
    }

    @Override
    public int getCount() {
        return horarioEntries.size();
    }

    /**
     * Caches the row's views in the row's tag so findViewById runs only when a row is inflated.
     */
    public static class HorarioViewHolder {
        public TextView hora;
        public TextView abierto;
        public RelativeLayout fondo;
    }
}
