/*
 * Adapter that draws ConfigFragment's menu rows from a list of MenuEntry, reusing recycled rows
 * through a holder in the row tag. Each bind first resets the icon, a white background and grey
 * text, then fills the title and detail as HTML and the icon from the entry's drawable id. Two
 * markers in the detail text change the styling: "N NUEVA" tints the row pale yellow, and
 * new-announcement wording turns the "Anuncios del sistema" row green. The list is the fragment's
 * own menuItems, so the fragment rebuilds it in place and only notifies the adapter.
 */
package app.account.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/*
    ##################################################################################
    ########################## MenuAdapter.class #######################################
    ##################################################################################
*/

public class MenuAdapter extends ArrayAdapter {

    public ImageLoader imageLoader;
    /**
     * The same list object ConfigFragment fills in loadConfig and reads in onListItemClick.
     */
    public List<MenuEntry> menuEntries;

    @Override
    public Object getItem(int position) {
        return ((MenuEntry) this.menuEntries.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder menuHolder;

        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            /** Create a new row view */
            convertView = layoutInflater.inflate(R.layout.listiview_item_menu, parent, false);

            /** Get the view elements from the convertView */
            menuHolder = new MenuViewHolder();
            menuHolder.titulo = (TextView) convertView.findViewById(R.id.nombre);
            menuHolder.detalle = (TextView) convertView.findViewById(R.id.detalle);
            menuHolder.imageView = (ImageView) convertView.findViewById(R.id.icono);
            menuHolder.fondo = (LinearLayout) convertView.findViewById(R.id.fondo);

            /** Set the TAG for the holder */
            convertView.setTag(menuHolder);

        } else {

            /** The view exists, get the holder*/
            menuHolder = (MenuViewHolder) convertView.getTag();

        }

        menuHolder.imageView.setVisibility(View.VISIBLE);

        int zebra = position % 2;

        // Defaults are reapplied on every bind so a recycled row does not keep the yellow or green
        // styling of the row it last showed.
        menuHolder.fondo.setBackgroundColor(Color.parseColor("#ffffff"));
        menuHolder.titulo.setTextColor(Color.parseColor("#" + "666666"));
        menuHolder.detalle.setTextColor(Color.parseColor("#" + "666666"));

        if (menuEntries.size() > 0) {

            MenuEntry current_rec = (MenuEntry) menuEntries.get(position);

            if (current_rec != null) {

                menuHolder.titulo.setText(Html.fromHtml(current_rec.title));
                menuHolder.detalle.setText(Html.fromHtml(current_rec.detail));
                // drawableid is an Android drawable resource id supplied by ConfigFragment.
                menuHolder.imageView.setImageDrawable(getContext().getResources().getDrawable(current_rec.drawableid));

            }

            // indexOf must be above 0, so the marker counts only after the first character: "2 N
            // NUEVA" gives 2 and turns the row yellow, while a detail that starts with "N NUEVA"
            // gives 0 and stays white.
            if(current_rec.detail.indexOf("N NUEVA") > 0)
            {
                menuHolder.fondo.setBackgroundColor(Color.parseColor("#FDFDC9"));
            }

            // Same rule for either wording: "3 anuncios nuevos" gives 2 and qualifies. The green
            // text applies only when the title is exactly "Anuncios del sistema".
            if((current_rec.detail.indexOf("anuncios nuevos") > 0) || (current_rec.detail.indexOf("anuncio nuevo") > 0))
            {

                if(current_rec.title.toString().equals("Anuncios del sistema")) {

                    menuHolder.titulo.setTextColor(Color.parseColor("#" + "00786A"));
                    menuHolder.detalle.setTextColor(Color.parseColor("#" + "1FA67A"));
                }
            }
        }

        return (convertView);
    }

    public MenuAdapter(Context context, List<MenuEntry> objects) {
        // ArrayAdapter receives the menu row layout and the shared list.
        super(context, R.layout.listiview_item_menu, objects);
        this.menuEntries = objects;
    }

    @Override
    public int getCount() {
        // Reads the shared list on each call, so rows added by loadConfig are counted after
        // notifyDataSetChanged.
        return menuEntries.size();
    }

    public static class MenuViewHolder {
        public ImageView imageView;
        public TextView titulo;
        public TextView detalle;
        public LinearLayout fondo;
    }
}
