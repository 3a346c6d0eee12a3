/*
 * Adapter that draws message rows from a list of MensajeEntry, reusing recycled rows through a
 * holder kept in each row's tag. Each row shows the title and text decoded as HTML and gets a grey
 * background when the entry is highlighted, white otherwise. getItem, getCount and getView all
 * read the mensajeEntries list handed to the constructor.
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
    ########################## MensajeAdapter.class #######################################
    ##################################################################################
*/

public class MensajeAdapter extends ArrayAdapter {

    public ImageLoader imageLoader;
    public String tag = "LvAdapterMensaje";

    /**
     * The list given to the constructor; the adapter reads it on each call, so changes to the
     * caller's list appear after a data-set notification.
     */
    public List<MensajeEntry> mensajeEntries;

    @Override
    public Object getItem(int position) {
        return ((MensajeEntry) this.mensajeEntries.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MensajeViewHolder mensajeHolder;

        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        // Inflates the message row layout only when no recycled view is supplied, and caches its
        // three views in a holder.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            /** Create a new row view */
            convertView = layoutInflater.inflate(R.layout.listiview_item_mensaje, parent, false);

            /** Get the view elements from the convertView */
            mensajeHolder = new MensajeViewHolder();
            mensajeHolder.texto = (TextView) convertView.findViewById(R.id.texto);
            mensajeHolder.titulo = (TextView) convertView.findViewById(R.id.titulo);
            mensajeHolder.fondo = (RelativeLayout) convertView.findViewById(R.id.fondo);

            /** Set the TAG for the holder */
            convertView.setTag(mensajeHolder);

        } else {

            /** The view exists, get the holder*/
            mensajeHolder = (MensajeViewHolder) convertView.getTag();

        }

        // Guards only the empty list; a row is filled only for a non-null entry.
        if (mensajeEntries.size() > 0) {

            MensajeEntry current_rec = (MensajeEntry) mensajeEntries.get(position);

            if (current_rec != null) {

                try {

                    // Both title and text are parsed as HTML, so markup such as <br> becomes line
                    // breaks and entities are decoded.
                    mensajeHolder.titulo.setText(Html.fromHtml(current_rec.title.toString()));
                    mensajeHolder.texto.setText(Html.fromHtml(current_rec.text.toString()));

                    // Both branches set a colour so a recycled row never keeps a previous row's
                    // highlight; only the value 1 gives #EFEFEF.
                    if (current_rec.highlighted == 1) {
                        mensajeHolder.fondo.setBackgroundColor(Color.parseColor("#EFEFEF"));
                    } else {
                        mensajeHolder.fondo.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                } catch (Exception e) {

                    // Exceptions while filling the row, such as a null title or text, are
                    // swallowed and the row is returned partly filled.
                    e.getMessage();

                }

            }
        }

        return (convertView);
    }

    public MensajeAdapter(Context context, List<MensajeEntry> objects) {
        super(context, R.layout.listiview_item_horario, objects);
        this.mensajeEntries = objects;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly rather than ArrayAdapter's own copy of the count.
        return mensajeEntries.size();
    }

    /**
     * Holds the title, text and background views for one row so they are looked up only once.
     */
    public static class MensajeViewHolder {
        public TextView titulo;
        public TextView texto;
        public RelativeLayout fondo;
    }
}
