/*
 * Binds the patient list to rows that show "lastName firstName", an alternating background, and
 * three optional icon-and-label pairs: reminder, WhatsApp and attachments. getView inflates a row
 * only when no recycled view is offered and keeps its child views in a PatientViewHolder set as
 * the view's tag. Every bind sets the visibility of each pair both ways, so a recycled row never
 * keeps an icon from the patient it showed before. The adapter only stores the list reference, so
 * PatientListFragment's clears and adds show after it calls notifyDataSetChanged.
 */
package app.patients.list;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnoro.evnoro.R;

import java.util.List;

public class PatientListAdapter extends BaseAdapter {

    /**
     * Overwritten on each getView call; between calls it refers only to the last row bound.
     */
    public PatientViewHolder holder;
    public Activity activity;
    public LayoutInflater inflater;
    public List<Patient> items;
    public Patient currentItem;

    public PatientListAdapter(Activity act, List<Patient> items) {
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
        // The id is the position, so it identifies a row, not a patient.
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            // Fetched from the activity the first time a row is inflated, then reused.
            if (inflater == null) {
                inflater = (LayoutInflater) activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }

            view = inflater.inflate(R.layout.listview_item_lista_paciente, parent, false);

            holder = new PatientViewHolder();

            // Each child view is looked up once per inflated row; later binds of a recycled row
            // reuse these references through the tag.
            holder.reminderIcon = (ImageView) view.findViewById(R.id.icono2);
            holder.attachmentsIcon = (ImageView) view.findViewById(R.id.iconoarchivos);
            holder.nameView = (TextView) view.findViewById(R.id.nombre);
            holder.whatsappText = (TextView) view.findViewById(R.id.twsp);
            holder.reminderText = (TextView) view.findViewById(R.id.trecordatorio);
            holder.attachmentsText = (TextView) view.findViewById(R.id.tadjuntos);
            holder.whatsappIcon = (ImageView) view.findViewById(R.id.iconowsp);
            holder.background = view.findViewById(R.id.fondo);

            view.setTag(holder);
        } else {
            holder = (PatientViewHolder) view.getTag();
        }

        // currentItem is replaced for each row; it does not stay tied to any one row.
        currentItem = items.get(position);
        // Shown as "lastName firstName" and parsed as HTML, so an entity such as &amp; displays as
        // &.
        holder.nameView.setText(Html.fromHtml(currentItem.lastName.toString() + " " + currentItem.firstName.toString()));

        // color de fondo
        if (position % 2 == 0) {
            // es par
            holder.background.setBackgroundColor(Color.parseColor("#F3F3F3"));
        } else {
            // es impar
            holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // A non-empty reminder shows both reminderIcon and reminderText. An empty one hides both.
        if (currentItem.reminder.length() > 0) {
            holder.reminderIcon.setVisibility(View.VISIBLE);
            holder.reminderText.setVisibility(View.VISIBLE);
        } else {
            holder.reminderIcon.setVisibility(View.GONE);
            holder.reminderText.setVisibility(View.GONE);
        }

        // Only the value 1 shows the WhatsApp pair; 0 or any other value hides it.
        if (currentItem.whatsappEnabled == 1) {
            holder.whatsappIcon.setVisibility(View.VISIBLE);
            holder.whatsappText.setVisibility(View.VISIBLE);
        } else {
            holder.whatsappIcon.setVisibility(View.GONE);
            holder.whatsappText.setVisibility(View.GONE);
        }

        // For example a count of 3 shows the attachments pair and a count of 0 hides it; the count
        // itself is not written into the row here.
        if (currentItem.attachmentCount > 0) {
            holder.attachmentsIcon.setVisibility(View.VISIBLE);
            holder.attachmentsText.setVisibility(View.VISIBLE);;
        } else {
            holder.attachmentsIcon.setVisibility(View.GONE);
            holder.attachmentsText.setVisibility(View.GONE);;
        }

        return view;
    }
    /**
     * Caches one row's child views so binding a recycled row needs no lookups.
     */
    public static class PatientViewHolder {

        public TextView nameView;
        public TextView whatsappText;
        public TextView reminderText;
        public TextView attachmentsText;
        public ImageView reminderIcon;
        public ImageView attachmentsIcon;
        public ImageView whatsappIcon;
        public RelativeLayout background;

    }
}
