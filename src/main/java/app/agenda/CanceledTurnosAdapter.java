/*
 * Adapts a list of Turno objects into listview_item_cancelado rows for a ListView. getView
 * inflates a row only when no recycled view is passed, caching its TextViews in a ViewHolder
 * stored as the view's tag, and otherwise takes that holder back from the tag. Every call rewrites
 * text, visibility and colours, because a recycled row still shows the previous item's state. The
 * inflater, current holder and current item live in instance fields overwritten on each call.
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

public class CanceledTurnosAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * Created lazily from the activity on the first inflation and reused afterwards; null until
	 * then.
	 */
	public LayoutInflater inflater;
	/**
	 * Held by reference, so getCount and getItem read the list live and changes appear after the
	 * adapter is notified.
	 */
	public List<Turno> items;
	public Turno item;
	public ViewHolder holder;

	public CanceledTurnosAdapter(final Activity activity, final List<Turno> items) {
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
		// The ID is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;

		if (convertView == null) {
			if (inflater == null)
				inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.listview_item_cancelado, parent, false);
			holder = new ViewHolder();
			holder.agendaView = (TextView) v.findViewById(R.id.agenda);
			holder.hourView = (TextView) v.findViewById(R.id.hora);
			holder.dateView = (TextView) v.findViewById(R.id.fecha);
			holder.canceledView = (TextView) v.findViewById(R.id.cancelado);
			holder.nameView = (TextView) v.findViewById(R.id.nombre);
			holder.statusView = (TextView) v.findViewById(R.id.estado);
			holder.backgroundLayout = (RelativeLayout) v.findViewById(R.id.fondo);

			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		item = items.get(position);

		// An empty reason hides the agenda line; both branches set visibility so a recycled row is
		// reset.
		if (item.motivo.length() < 1)
			holder.agendaView.setVisibility(View.GONE);
		else
			holder.agendaView.setVisibility(View.VISIBLE);

		if (item.observaciones.length() < 1)
			holder.canceledView.setVisibility(View.GONE);
		else
			holder.canceledView.setVisibility(View.VISIBLE);

		holder.agendaView.setText(Html.fromHtml(item.motivo.toString()));
		holder.dateView.setText(item.fecha.toString());
		holder.hourView.setText(item.hora.toString());
		holder.nameView.setText(Html.fromHtml(item.nombre.toString()));
		holder.canceledView.setText(Html.fromHtml(item.observaciones.toString()));

		// Hour and name are reset to the same grey on every call.
		holder.hourView.setTextColor(Color.parseColor("#666666"));
		holder.nameView.setTextColor(Color.parseColor("#666666"));

		// Even positions get #F3F3F3 and odd ones white, so position 0 is grey and position 1 is
		// white.
		if (position % 2 == 0)
			holder.backgroundLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
		else
			holder.backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

		return v;
	}

	public static class ViewHolder {
		public TextView hourView; // Hora
		public TextView dateView; // Fecha
		public TextView agendaView; // Agenda
		public TextView canceledView; // Cancelado
		public TextView nameView; // Nombre
		public TextView statusView; // Estado
		public RelativeLayout backgroundLayout; // Fondo
	}
}
