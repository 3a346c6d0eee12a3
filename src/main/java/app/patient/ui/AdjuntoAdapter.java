/*
 * Binds a list of AdjuntoItem objects to list rows, each showing an image loaded through Volley,
 * an HTML title and text, and a background that alternates by row. getView reuses recycled rows
 * through the view holder stored in each row's tag. The inflater and the image loader are fetched
 * the first time they are needed and kept in fields. The holder and currentItem fields are
 * overwritten on every getView call, so between calls they only describe the last row bound.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import java.util.List;

public class AdjuntoAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<AdjuntoItem> items;
    public AdjuntoViewHolder holder;
    public ImageLoader imageLoader;
    public AdjuntoItem currentItem;

    public AdjuntoAdapter(Activity activity, List<AdjuntoItem> items) {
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
        // Ids follow positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when the list offers no recycled view; otherwise the holder saved
        // in the view's tag skips the findViewById lookups.
        if (convertView == null) {
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_item_adjuntopaciente, parent, false);

            holder = new AdjuntoViewHolder();
            holder.icon = (NetworkImageView) convertView
                    .findViewById(R.id.icono);
            holder.title = (TextView) convertView.findViewById(R.id.titulo);
            holder.text = (TextView) convertView.findViewById(R.id.texto);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.fondo);

            // The else branch below depends on this tag to get the holder back from a recycled
            // row.
            convertView.setTag(holder);
        } else {
            holder = (AdjuntoViewHolder) convertView.getTag();
        }

        currentItem = items.get(position);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // File type 1 always gets the fixed icon image; any other type loads the item's own
        // getUrl, which must then be non-null.
        if (currentItem.getFileType() == 1) {
            holder.icon.setImageUrl("https://www.medical-booking.example/imagenes/pdf.jpg", imageLoader);
        } else {
            holder.icon.setImageUrl(currentItem.getUrl().toString(), imageLoader);
        }

        holder.title.setText(Html.fromHtml(currentItem.getTitle().toString()));
        holder.text.setText(Html.fromHtml(currentItem.getText().toString()));

        // Position 0 gets #F3F3F3 and position 1 gets #FFFFFF; both branches set a color because a
        // recycled row keeps the color it had before.
        if (position % 2 == 0) {
            holder.background.setBackgroundColor(Color.parseColor("#F3F3F3"));
        } else {
            holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return convertView;
    }

    public static class AdjuntoViewHolder {
        public NetworkImageView icon;
        public TextView title, text;
        public RelativeLayout background;
    }

}
