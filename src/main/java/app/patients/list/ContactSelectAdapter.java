/*
 * Binds a list of Patient objects to selectable rows, each showing a first name with a capital
 * first letter, an alternating background and a check-box icon that follows the patient's selected
 * flag. getView inflates a row layout only when the list view hands it no recycled row. It caches
 * that row's child views in a ContactViewHolder stored as the view's tag, so a recycled row skips
 * the findViewById lookups. Only the list reference is stored, so changes to the list appear after
 * the caller notifies the adapter.
 */
package app.patients.list;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import java.util.List;

public class ContactSelectAdapter  extends BaseAdapter {

    /**
     * holder and currentItem are overwritten on every getView call, so between calls they only
     * refer to the last row bound.
     */
    public ContactViewHolder holder;
    public Activity activity;
    public LayoutInflater inflater;
    public List<Patient> items;
    public Patient currentItem;

    public ContactSelectAdapter(Activity act, List<Patient> items) {
        super();

        this.activity = act;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so it does not follow a patient if the list is reordered.
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            // The inflater is fetched from the activity when the first row is created and reused
            // for later rows.
            if (inflater == null) {
                inflater = (LayoutInflater) activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }

            view = inflater.inflate(R.layout.listview_item_lista_para_seleccionar, parent, false);

            holder = new ContactViewHolder();

            holder.nameView = (TextView) view.findViewById(R.id.nombre);
            holder.checkIcon = (ImageView) view.findViewById(R.id.check);
            holder.background = view.findViewById(R.id.fondo);

            // The tag lets the else branch get back these same child views when the list view
            // recycles this row.
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }

        currentItem = items.get(position);

        String contactName = "";
        // ponemos en mayuscula la primera letra del nombre del contacto
        try {
            // For example "ana" becomes "Ana". An empty or null firstName makes this throw, and
            // the empty catch then leaves the name blank.
            contactName = currentItem.firstName.substring(0, 1).toUpperCase() + currentItem.firstName.substring(1);
        } catch (Exception e) { }

        holder.nameView.setText(contactName);

        // color de fondo
        if (position % 2 == 0) {
            // es par
            holder.background.setBackgroundColor(Color.parseColor("#EFEFEF"));
        } else {
            // es impar
            holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // chequeamos el seleccionado
        if (currentItem.selected == 1) {
            // Only a selected value of exactly 1 shows the checked icon; 0 or any other value
            // shows the unchecked one.
            holder.checkIcon.setImageResource(R.drawable.ic_check_box_checked);
        } else {
            holder.checkIcon.setImageResource(R.drawable.ic_check_box_unchecked);
        }

        return view;
    }
    /**
     * Holds the row's child views so they are looked up once per inflated row rather than on every
     * bind.
     */
    public static class ContactViewHolder {

        public TextView nameView;
        public ImageView checkIcon;
        public RelativeLayout background;

    }
}
