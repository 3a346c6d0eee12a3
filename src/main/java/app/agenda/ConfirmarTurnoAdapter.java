/*
 * Lists Turno records with a confirm button and a cancel button on each row, and sends the chosen
 * action to the server. getView recycles rows through a holder kept in the view tag, fills reason,
 * date, time and name from the Turno at that position, and stripes the background by position.
 * Each button opens a yes/no dialog. On yes, if the device is online, the owning fragment's
 * content panel is hidden and its loading panel shown, and a form POST with the stored eid, device
 * identifiers and the Turno id is queued through Volley. The fragment is handed to the response
 * and error listeners.
 */
package app.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"FieldCanBeLocal","SameParameterValue"})
public class ConfirmarTurnoAdapter extends BaseAdapter {
    public static class ConfirmarViewHolder {
        public TextView fecha;
        public TextView hora;
        public TextView nombre;
        public TextView estado;
        public TextView agenda;
        public RelativeLayout fondo;
        public MaterialButton confirmButton;
        public MaterialButton cancelButton;
    }

    public LayoutInflater inflater;
    // Receives the network checker and the panel changes from the dialogs, and is passed to the
    // request listeners; it must be non-null for a button press to send anything.
    public ConfirmarFragment fragment;
    public Activity activity;
    public List<Turno> turnos;

    // Scratch fields that every getView call overwrites; the click listeners do not use them and
    // look the Turno up again by position instead.
    public Turno turno;
    public ConfirmarViewHolder holder;

    @Override
    public int getCount() {
        return this.turnos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.turnos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            view = this.inflater.inflate(R.layout.listview_item_aconfirmar, parent, false);
            this.holder = new ConfirmarViewHolder();
            this.holder.agenda = view.findViewById(R.id.agenda);
            this.holder.hora = view.findViewById(R.id.hora);
            this.holder.fecha = view.findViewById(R.id.fecha);
            this.holder.nombre = view.findViewById(R.id.nombre);
            this.holder.estado = view.findViewById(R.id.estado);
            this.holder.fondo = view.findViewById(R.id.fondo);
            this.holder.confirmButton = view.findViewById(R.id.confirmar);
            this.holder.cancelButton = view.findViewById(R.id.cancelar);
            view.setTag(this.holder);
        }
        else {
            this.holder = (ConfirmarViewHolder) view.getTag();
        }
        this.turno = this.turnos.get(i);
        // motivo and nombre are rendered as HTML, so markup in them is interpreted and entities
        // decoded; fecha and hora are shown as plain text.
        this.holder.agenda.setText(Html.fromHtml(this.turno.motivo.toString()));
        this.holder.fecha.setText(this.turno.fecha.toString());
        this.holder.hora.setText(this.turno.hora.toString());
        this.holder.nombre.setText(Html.fromHtml(this.turno.nombre.toString()));
        this.holder.hora.setTextColor(Color.parseColor("#666666"));
        this.holder.nombre.setTextColor(Color.parseColor("#666666"));
        // Even positions get the gray background and odd ones white, e.g. rows 0 and 2 are #F3F3F3
        // and row 1 is #FFFFFF.
        if (i % 2 == 0) {
            this.holder.fondo.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
        else {
            this.holder.fondo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Each bind sets a new listener in place of the old one, so a recycled row's button acts
        // on the position it was last bound to.
        this.holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Turno is fetched when the button is pressed, using the position i captured
                // at bind time.
                final Turno selected = turnos.get(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("");
                builder.setMessage("Confirmar el turno?");
                // NO passes a null listener, so the dialog simply closes and no request is made.
                builder.setNegativeButton("NO", null);
                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // This is false only when fragment is null, in which case pressing SI does
                        // nothing.
                        if (fragment instanceof ConfirmarFragment) {
                            String turnoId = selected.id;
                            // A fresh checker is stored on the fragment on every press. When it
                            // reports no connection, the dialog closes with no request and no
                            // message.
                            fragment.connectionChecker = new NetworkChecker(fragment.getContext());
                            if (fragment.connectionChecker.isConnected()) {
                                // The panels are swapped before the request is queued so the
                                // loading state shows while it is in flight; nothing in this
                                // method swaps them back.
                                fragment.contentPanel.setVisibility(View.GONE);
                                fragment.loadingPanel.setVisibility(View.VISIBLE);
                                HashMap<String, String> params = new HashMap<>();
                                // eid is read through PrefsHelper with "0" passed as the default.
                                params.put("eid", PrefsHelper.getString(fragment.getContext(), "eid", "0"));
                                // h is DeviceInfo.sha1Hex of eid, deviceId and the installation id
                                // concatenated in that order, followed by a constant string. These
                                // are the same three values sent separately as eid, im and iid.
                                params.put("h",
                                        DeviceInfo.sha1Hex(PrefsHelper.getString(fragment.getContext(), "eid", "0") + fragment.deviceInfo.deviceId
                                        + DeviceInfo.getInstallationId(fragment.getContext()).toString() + "SALT_PLACEHOLDER"));
                                params.put("id", turnoId);
                                params.put("im", fragment.deviceInfo.deviceId);
                                params.put("iid", DeviceInfo.getInstallationId(fragment.getContext()).toString());
                                params.put("rmid", fragment.deviceInfo.mobileId());
                                Request<?> request = new ParsedJsonRequest(Request.Method.POST,
                                        "https://api.turnos.example/app/turnoconfirmar.php", params,
                                        new TurnoConfirmResponseListener(fragment),
                                        new ConfirmarErrorListener(fragment));
                                // 2 seconds becomes 2000 ms. DefaultRetryPolicy(2000, 1, 1.0)
                                // allows one retry, and Volley grows the timeout by the
                                // multiplier, so the retry waits up to 4000 ms.
                                int timeout = (int) TimeUnit.SECONDS.toMillis(2L);
                                request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0F));
                                // Queued under the tag "lectura" on the queue from
                                // AppController.getInstance(); confirm failures go to
                                // ConfirmarErrorListener.
                                AppController.getInstance().addToRequestQueue(request, "lectura");
                            }
                        }
                    }
                });
                builder.show();
            }
        });
        // Follows the confirm flow with the same parameters and retry policy, and differs only in
        // the message, endpoint and listeners.
        this.holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Turno selected = turnos.get(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("");
                builder.setMessage("cancelar el turno?");
                builder.setNegativeButton("NO", null);
                builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (fragment instanceof ConfirmarFragment) {
                            String turnoId = selected.id;
                            fragment.connectionChecker = new NetworkChecker(fragment.getContext());
                            if (fragment.connectionChecker.isConnected()) {
                                fragment.contentPanel.setVisibility(View.GONE);
                                fragment.loadingPanel.setVisibility(View.VISIBLE);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("eid", PrefsHelper.getString(fragment.getContext(), "eid", "0"));
                                params.put("h",
                                        DeviceInfo.sha1Hex(PrefsHelper.getString(fragment.getContext(), "eid", "0") + fragment.deviceInfo.deviceId
                                        + DeviceInfo.getInstallationId(fragment.getContext()).toString() + "SALT_PLACEHOLDER"));
                                params.put("id", turnoId);
                                params.put("im", fragment.deviceInfo.deviceId);
                                params.put("iid", DeviceInfo.getInstallationId(fragment.getContext()).toString());
                                params.put("rmid", fragment.deviceInfo.mobileId());
                                String imei = fragment.deviceInfo.deviceId;
                                DeviceInfo.getInstallationId(fragment.getContext()).toString();
                                // Cancel results go to TurnoCancelResponseListener and failures to
                                // TurnoErrorListener, and both are given the fragment.
                                Request<?> request = new ParsedJsonRequest(Request.Method.POST,
                                        "https://api.turnos.example/app/turnocancelar.php", params,
                                        new TurnoCancelResponseListener(fragment),
                                        new TurnoErrorListener(fragment));
                                int timeout = (int) TimeUnit.SECONDS.toMillis(2L);
                                request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0F));
                                AppController.getInstance().addToRequestQueue(request, "lectura");
                            }
                        }
                    }
                });
                builder.show();
            }
        });
        return view;
    }

    // The list is stored, not copied, so getCount and getView always read its current contents.
    public ConfirmarTurnoAdapter(Activity activity, ConfirmarFragment fragment, List<Turno> turnos) {
        this.activity = activity;
        this.fragment = fragment;
        this.turnos = turnos;
    }
}
