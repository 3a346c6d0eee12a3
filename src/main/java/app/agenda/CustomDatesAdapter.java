/*
 * Binds CustomDate entries to listview_item_fecha_personalizada rows with the same recycling
 * scheme: a new row gets a ViewHolder kept in its tag, a recycled row reuses it. Date, time range
 * and clients are shown from HTML-decoded item fields, and the interval is shown inside the range
 * line while its own view stays hidden. Each call resets every view it sets, and rows alternate
 * background colours by position.
 */
package app.agenda;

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

// Representa la lista de fechas personalizadas
public class CustomDatesAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * Created from the activity on the first inflation only and reused for later rows.
	 */
	public LayoutInflater inflater;
	public List<CustomDate> items;
	public CustomDate item;
	public ViewHolder holder;

	public CustomDatesAdapter(final Activity activity, final List<CustomDate> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position is returned as the ID, so IDs are not stable when items are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		if (convertView == null) {
			if (inflater == null)
				inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.listview_item_fecha_personalizada, parent, false);
			holder = new ViewHolder();
			holder.dateView = (TextView) v.findViewById(R.id.fecha);
			holder.rangeView = (TextView) v.findViewById(R.id.desdehasta);
			holder.intervalView = (TextView) v.findViewById(R.id.turnoscadaxminutos);
			holder.clientsView = (TextView) v.findViewById(R.id.clientesporturno);
			holder.backgroundLayout = (RelativeLayout) v.findViewById(R.id.fondo);

			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		item = items.get(position);
		holder.dateView.setText(Html.fromHtml(item.date.toString()));
		// Joining the Spanned parts with "+" gives a plain String and drops any styling. For
		// example, startTime "09:00", endTime "13:00" and interval "15" give "09:00 13:00 | 15"
		// (fromHtml collapses the two spaces).
		holder.rangeView.setText(Html.fromHtml(item.startTime.toString() + "  " + item.endTime.toString()) + " | " + Html.fromHtml(item.interval.toString()));
		// Hidden on each call, so a recycled row never shows this view.
		holder.intervalView.setVisibility(View.GONE);
		holder.clientsView.setText(Html.fromHtml(item.clients.toString()));

		// Even positions are white and odd ones #F3F3F3, the reverse of the cancelled-turn list.
		if (position % 2 == 0)
			holder.backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		else
			holder.backgroundLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));

		return v;
	}

	// Representa cada elemento de la lista de fechas personalizadas
	public static class ViewHolder {
		public TextView dateView; // Fecha
		public TextView rangeView; // Desde / hasta
		public TextView intervalView; // Turnos cada x minutos
		public TextView clientsView; // Clientes por turno
		public RelativeLayout backgroundLayout; // Fondo
	}
}
