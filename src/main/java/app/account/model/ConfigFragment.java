package app.account.model;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnoro.evnoro.Abonos.ListaAbonos;
import com.evnoro.evnoro.Ayuda.Tutoriales;
import com.evnoro.evnoro.Config.MensajesSistema;
import com.evnoro.evnoro.Config.MercadoPago;
import com.evnoro.evnoro.Config.Recomendalaapp;
import com.evnoro.evnoro.Config.Soporte;
import com.evnoro.evnoro.Config.Upload_Reg_Photo;
import com.evnoro.evnoro.Cuenta.CuentaLogin;
import com.evnoro.evnoro.Cuenta.DatosCuenta;
import com.evnoro.evnoro.Cuenta.Mapa;
import com.evnoro.evnoro.Cuenta.SitiowebTurnos;
import com.evnoro.evnoro.Profesionales.ProfesionalesySecretarias;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Servicio.RecordatoriosWsp;
import com.evnoro.evnoro.Servicio.Servicio;
import com.evnoro.evnoro.Volley.AppController;
import com.evnoro.evnoro.app.CircularNetworkImageView;
import com.evnoro.evnoro.app.Privacidad;
import com.evnoro.evnoro.facturadigital.FacturaDigitalListado;

import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment that lists the account configuration options.
 */
public class ConfigFragment extends ListFragment {

    /**
     * Filled from "codigoreferido" on every config load and passed to the recommend screen as the
     * REFERIDO extra.
     */
    public String referralCode = "";
    public TextView userNameView, webTurnosView;
    /**
     * The adapter stores this same list instance, so the list must be mutated in place. Assigning
     * a new list would leave the adapter showing the old one.
     */
    public List<MenuEntry> menuItems;
    public ImageLoader imageLoader;
    public CircularNetworkImageView profileImageView;
    /**
     * Kept here so loadConfig can show or hide the tutorials item. loadConfig calls findItem on it
     * without a null check.
     */
    public Menu optionsMenu;
    public DeviceInfo mDeviceInfo;
    public MenuAdapter menuAdapter;
    public RelativeLayout loadingPanel, menuPanel;
    /**
     * Set from "consultaswsp". The WhatsApp entry (kind 9) builds its link from this value.
     */
    public String whatsappNumber = "";
    public NetworkChecker session;

    /**
     * Sends the logout request for the stored eid, uid and device. When offline, nothing is sent.
     * Stored session values are cleared only after the server answers with res 1 (see
     * handleLogoutResponse).
     */
    public static void logout(final ConfigFragment mCaller) {

        mCaller.session = new NetworkChecker(mCaller.getContext());

        // Check if user is connected
        if (mCaller.session.isConnected()) {

                DeviceInfo mDeviceInfo = new DeviceInfo(mCaller.getActivity());

                // Sent as a POST with one retry. The first attempt waits 3000 ms and the retry
                // waits 6000 ms (3000 + 3000 × 1.0).
                Map<String, String> params = new HashMap<String, String>();
                params.put("eid", PrefsHelper.getString(mCaller.getContext(), "eid", ""));
                params.put("uid", PrefsHelper.getString(mCaller.getContext(), "uid", ""));
                params.put("im", mDeviceInfo.deviceId);
                params.put("iid", DeviceInfo.getInstallationId(mCaller.getContext()).toString());

                // 1 = POST
                ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(1, "https://www.turnos-app.example/app/logout.json.v2.php", params,
                        new LogoutSuccessListener(mCaller), new LogoutErrorListener(mCaller));

                //sets a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                        1,
                        1.0f));

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest);

        }

    }

    /**
     * Load Config
     */
    public static void loadConfig(ConfigFragment mCaller, JSONObject response) {

        // Rebuilds the whole menu from datos[0]. Entries appear in the order they are added here,
        // and each kind number must match a branch in onListItemClick. Optional entries show only
        // when their flag equals "1" exactly. getString throws JSONException on a missing key,
        // which skips every entry after it.
        try {

            // Only the first element of "datos" is read. An empty array throws JSONException
            // before any entry is built.
            JSONObject dato = (JSONObject) response.getJSONArray("datos").get(0);

            // The name is HTML-decoded before upper-casing, so "Caf&eacute;" becomes "Café" and
            // then "CAFÉ", not "CAF&EACUTE;".
            mCaller.userNameView.setText(Html.fromHtml(dato.getString("nombreestablecimiento").toString()).toString().toUpperCase());
            mCaller.webTurnosView.setText(dato.getString("web_url").toString());

            //Cargar imagen del perfil
            if (mCaller.imageLoader == null) {

                // Fetched once, then reused on later reloads.
                mCaller.imageLoader = AppController.getInstance().getImageLoader();

            }

            mCaller.profileImageView.setImageUrl(dato.getString("logo").toString(), mCaller.imageLoader);

            // Cleared first, so each reload replaces the entries instead of appending duplicates.
            mCaller.menuItems.clear();

            /* Anuncios del sistema */
           MenuEntry menuEntry = new MenuEntry(16,
                            R.drawable.ic_stat_ic_info_outline_red_800_24dp,
                            "Anuncios del sistema",
                            dato.getString("anunciossistema").toString().toString());
            mCaller.menuItems.add(menuEntry);

            /* Datos de la cuenta */
            menuEntry = new MenuEntry(1,
                            R.drawable.ic_stat_ic_account_box_red_800_36dp,
                            "Datos cuenta",
                            dato.getString("nombreestablecimiento").toString().toString());
            mCaller.menuItems.add(menuEntry);

            /* Lista de servicios */
            menuEntry = new MenuEntry(2,
                    R.drawable.ic_stat_ic_queue_red_800_18dp,
                    "Servicio", dato.getString("servicio").toString());
            mCaller.menuItems.add(menuEntry);

            /* Sitio de turnos */
            menuEntry = new MenuEntry(3,
                    R.drawable.ic_stat_ic_desktop_mac_red_800_18dp,
                    "Su sitio web de turnos", dato.getString("web_url").toString());
            mCaller.menuItems.add(menuEntry);

            /* Recordatorios por whatsapp */
            if(dato.getString("recordatorioswsp").toString().equals("1")) {

                // The server text is used only when it is longer than one character. An empty or
                // one-character value falls back to the default subtitle.
                menuEntry = (dato.getString("recordatorioswsptexto").toString().length() > 1)?
                        new MenuEntry(11,
                                R.drawable.ic_stat_ic_event_available_red_800_18dp,
                                "Recordatorios por whatsapp",
                                dato.getString("recordatorioswsptexto").toString().toString())
                        :
                        new MenuEntry(11,
                                R.drawable.ic_stat_ic_event_available_red_800_18dp,
                                "Recordatorios por whatsapp",
                                "Recordatorios de turnos por whatsapp");

                mCaller.menuItems.add(menuEntry);

            }


            /* Factura Digital */
            if(dato.getString("facturadigital").toString().equals("1")) {

                menuEntry = new MenuEntry(17,
                                R.drawable.ic_stat_ic_file_download_red_800_18dp,
                                "Factura Digital",
                                dato.getString("facturadigitaldetalle").toString());
                mCaller.menuItems.add(menuEntry);


            }

            /* Abonos */
            if(dato.getString("abonos").toString().equals("1")) {

                menuEntry = new MenuEntry(18,
                        R.drawable.ic_stat_ic_account_box_red_800_18dp,
                        "Tus abonos y abonados",
                        dato.getString("abonosdetalle").toString());
                mCaller.menuItems.add(menuEntry);

            }


            /* Mercado Pago */
            if(dato.getString("cobromercadopago").toString().equals("1")) {

                menuEntry = new MenuEntry(14,
                                R.drawable.ic_stat_ic_credit_card_red_800_18dp,
                                "Cobrá con MercadoPago",
                                "Cobrá una seña por el turno con tu cuenta");


                mCaller.menuItems.add(menuEntry);
            }

            /* Mapa */
            menuEntry = new MenuEntry(13,
                    R.drawable.ic_stat_ic_map_white_24dp,
                    "Mapa",
                    "Configurá la ubicación de tu negocio");
            mCaller.menuItems.add(menuEntry);

            /* Qr */
            menuEntry = new MenuEntry(12,
                    R.drawable.ic_stat_ic_insert_drive_file_red_800_18dp,
                    "Qr de tu sitio de turnos",
                    "Generá un QR de tu web para tus clientes");
            mCaller.menuItems.add(menuEntry);

            // optionsMenu must already be set by onCreateOptionsMenu before this response arrives.
            MenuItem tutoriales = mCaller.optionsMenu.findItem(R.id.tutoriales);

            /* Lista de profesionales */
            if(PrefsHelper.getString(mCaller.getContext(), "tipocuenta", "1").toString().equals("0")) {
                menuEntry = new MenuEntry(5,
                                R.drawable.ic_stat_ic_people_black_24dp,
                                "Administrador y secretarias",
                                "Administre datos de ingreso");
                mCaller.menuItems.add(menuEntry);

            }else{

                menuEntry = new MenuEntry(5,
                            R.drawable.ic_stat_ic_people_black_24dp,
                            "Administrador y secretarias",
                            "Administre datos de ingreso");
                mCaller.menuItems.add(menuEntry);

            }


            /* Tutoriales */
            if(dato.getString("tutoriales").toString().equals("1")) {
                    menuEntry = new MenuEntry(15,
                                R.drawable.ic_stat_ic_games_red_800_18dp,
                                "Manuales y Tutoriales",
                                "Aprendé a usar la APP");
                mCaller.menuItems.add(menuEntry);

                // The toolbar tutorials item follows the same flag as the list entry.
                tutoriales.setVisible(true);

            }else{
                tutoriales.setVisible(false);

            }


            /* Recomendar */
            if(dato.getString("recomendar").toString().equals("1")) {

                menuEntry = new MenuEntry(6,
                                R.drawable.ic_stat_ic_people_outline_red_800_24dp,
                                "Recomendá la app",
                                "Obtené descuentos");
                mCaller.menuItems.add(menuEntry);

            }


            /* Acerca de */
            menuEntry = new MenuEntry(7,
                            R.drawable.ic_stat_ic_info_red_800_18dp,
                            "Acerca de turnos-app.example",
                            "APP v1.0 R"+String.valueOf(173)+" " + Html.fromHtml(dato.getString("versioncodemsg").toString()));

            // The subtitle hard-codes 173, the same number onResume() sends as "vc". Keep the two in
            // step.
            mCaller.menuItems.add(menuEntry);



            /* Soporte */
            if(dato.getString("consultas").toString().length() > 0) {

                // The support entry is added only when "consultas" is non-empty.
                menuEntry = new MenuEntry(8,
                                R.drawable.ic_stat_ic_phone_red_800_18dp,
                                "Soporte técnico",
                                dato.getString("consultas").toString());
                mCaller.menuItems.add(menuEntry);

                String phone = dato.getString("consultas").toString();

            }

            /* Whatsapp */
            if(dato.getString("consultaswsp").toString().length() > 0) {
                    menuEntry = new MenuEntry(9,
                                R.drawable.ic_stat_ic_people_outline_red_800_24dp,
                                "Consultas por Whatsapp",
                                dato.getString("consultaswsp").toString());
                mCaller.menuItems.add(menuEntry);
                // Stored for the kind 9 click handler. That entry exists only when this number is
                // non-empty.
                mCaller.whatsappNumber = dato.getString("consultaswsp").toString();

            }


            /* Politica de privacidad */
            menuEntry = new MenuEntry(10,
                                R.drawable.ic_stat_ic_verified_user_red_800_18dp,
                                "Política de privacidad",
                                "Ver política de privicidad");
            mCaller.menuItems.add(menuEntry);


            /* Logout */
            menuEntry = new MenuEntry(4,
                    R.drawable.ic_stat_ic_exit_to_app_red_800_18dp,
                    "Cerrar sesión",
                    "(Salir)");
            mCaller.menuItems.add(menuEntry);

            // Read last, so a JSONException earlier in the response leaves the previous referral
            // code in place.
            mCaller.referralCode = dato.getString("codigoreferido").toString();

            // The adapter holds menuItems itself, so one notify after all the adds redraws the
            // list.
            mCaller.menuAdapter.notifyDataSetChanged();

        } catch (JSONException e) {

            e.printStackTrace();
            // The entries added before the missing key stay; the list is told of them.
            mCaller.menuAdapter.notifyDataSetChanged();

        }

        // Runs after the catch as well, so a malformed response still swaps the loading panel for
        // the menu.
        mCaller.loadingPanel.setVisibility(View.GONE);
        mCaller.menuPanel.setVisibility(View.VISIBLE);

    }

    /**
     * Requests the configuration when online, and loadConfig rebuilds the menu from the response.
     * When offline, nothing is sent and the panels stay as onCreateView left them.
     */
    @Override
    public void onResume() {

        super.onResume();

        session = new NetworkChecker(getContext());

        // Check if user is connected
        if (session.isConnected()) {

            // Showing progress dialog before making http request
                loadingPanel.setVisibility(View.VISIBLE);
                // The menu stays hidden until ConfigSuccessListener or ConfigErrorListener shows
                // it again.
                menuPanel.setVisibility(View.GONE);
                // Sent as a POST with one retry. The first attempt waits 2000 ms and the retry
                // waits 4000 ms (2000 + 2000 × 1.0). The request is queued with the tag "lectura".
                Map<String, String> params = new HashMap<String, String>();

                // eid defaults to "0", the same value handleLogoutResponse writes on logout.
                params.put("eid", PrefsHelper.getString(getContext(), "eid", "0"));
                // mDeviceInfo is created in onCreateView, which must have run before this.
                params.put("im", mDeviceInfo.deviceId);
                params.put("iid", DeviceInfo.getInstallationId(getContext()).toString());
                params.put("vc", String.valueOf(173));

            // Making a request to config url (1 = POST)
            ParsedJsonRequest jsObjRequest = new ParsedJsonRequest(1,
                    "https://www.turnos-app.example/app/config.php", params,
                    new ConfigSuccessListener(this), new ConfigErrorListener(this));


            //sets a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(2),
                    1,
                    1.0f));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsObjRequest, "lectura");

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }

        // Created before the adapter, so the adapter and loadConfig share this one list.
        menuItems = new ArrayList<>();

        // Change Adapter
        menuAdapter = new MenuAdapter(getActivity(), menuItems);

        setListAdapter(menuAdapter);

        setHasOptionsMenu(true);

    }

    /**
     * Expects feed[0].res. A value of 1 clears the stored session and opens the login screen. Any
     * other value toasts the server's "msg".
     */
    public static void handleLogoutResponse(ConfigFragment fragment, JSONObject response) {

        // Check for success node
        try {

                JSONObject datos = (JSONObject) response.getJSONArray("feed").get(0);

                int res = datos.getInt("res");

                if (res == 1) {

                    // send to login

                    PrefsHelper.setBoolean(fragment.getContext(), "ingreso", false);
                    // eid and uid are overwritten with "0" rather than removed, so later reads get
                    // "0" and not the caller's default.
                    PrefsHelper.setString(fragment.getContext(), "eid", "0");
                    PrefsHelper.setString(fragment.getContext(), "uid", "0");
                    PrefsHelper.setString(fragment.getContext(), "uemail", "");
                    PrefsHelper.setString(fragment.getContext(), "unombre", "");

                    Intent i = new Intent(fragment.getContext(), CuentaLogin.class);
                    fragment.startActivityForResult(i, 0);

                } else {

                    String errorMsg = datos.getString("msg");
                    Toast.makeText(fragment.getContext(), errorMsg, Toast.LENGTH_LONG).show();

                }

        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the entry's kind, not its position, because optional entries shift positions
     * between loads. Unknown kinds do nothing.
     */
    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {

        // Reads from the adapter's list, which is menuItems itself.
        int kindOfItem = menuAdapter.menuEntries.get(position).kind;

        if (kindOfItem == 1) {

            startActivity(new Intent(getActivity(), DatosCuenta.class));
        }

        if (kindOfItem == 2) {

            startActivity(new Intent(getActivity(), Servicio.class));
        }

        if (kindOfItem == 3) {

            startActivity(new Intent(getActivity(), SitiowebTurnos.class));
        }

        if (kindOfItem == 5) {

            startActivity(new Intent(getActivity(), ProfesionalesySecretarias.class));

        }

        if (kindOfItem == 6) {

            Intent i = new Intent(getActivity(), Recomendalaapp.class);
            i.putExtra("REFERIDO", referralCode);

            startActivity(i);

        }

        // Kind 4 opens a confirmation dialog, and that dialog's click listener calls logout.
        if (kindOfItem == 4) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("");
            builder.setMessage("Cerrar sesión?");
            builder.setNegativeButton("NO", null);
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                    logout(ConfigFragment.this);

                }
            });
            AlertDialog show = builder.show();

        }

        if (kindOfItem == 7) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.turnos-app.example"));
            startActivity(browserIntent);

        }

        if (kindOfItem == 8) {

            startActivity(new Intent(getActivity(), Soporte.class));

        }

        if (kindOfItem == 9) {

            // The number comes from the last config load, and the text parameter is left empty.
            String url = "https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=";
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        }

        if (kindOfItem == 10) {

            startActivity(new Intent(getActivity(), Privacidad.class));

        }

        if (kindOfItem == 11) {

            startActivity(new Intent(getActivity(), RecordatoriosWsp.class));

        }

        if (kindOfItem == 12) {

            // The QR page URL carries the stored eid, or "0" if none is saved.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(new StringBuilder("https://www.turnos-app.example/administracion/qrimprimir.php?eid=")
                            .append(PrefsHelper.getString(getContext(), "eid", "0")).toString()));
            startActivity(intent);

        }

        if (kindOfItem == 13) {

            startActivity(new Intent(getActivity(), Mapa.class));

        }

        if (kindOfItem == 14) {

            startActivity(new Intent(getActivity(), MercadoPago.class));

        }


        if (kindOfItem == 15) {

            startActivity(new Intent(getActivity(), Tutoriales.class));

        }

        if (kindOfItem == 16) {

            startActivity(new Intent(getActivity(), MensajesSistema.class));

        }

        if (kindOfItem == 17) {

            startActivity(new Intent(getActivity(), FacturaDigitalListado.class));

        }

        if (kindOfItem == 18) {

            startActivity(new Intent(getActivity(), ListaAbonos.class));

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_config, container, false);

        menuPanel = (RelativeLayout) view.findViewById(R.id.panelmenu);
        loadingPanel = (RelativeLayout) view.findViewById(R.id.panelmensaje);

        userNameView = (TextView) view.findViewById(R.id.nombreusuario);
        profileImageView = (CircularNetworkImageView) view.findViewById(R.id.iconopersona);
        webTurnosView = (TextView) view.findViewById(R.id.webturnos);

        // Tapping the logo first shows a privacy notice. That dialog's listener opens the photo
        // upload screen.
        profileImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle("");
                        builder.setMessage(Html.fromHtml("Política de privacidad<br><br>Es importante que comprenda que información recolectamos y sus usos<br><br>&bull Acceso a Imagenes<br>el acceso a sus imagenes es con el fin de subir su logo a su web de turnos<br><br>Puede ver la politica de privacidad completa desde config > Política de privacidad"));
                        builder.setNegativeButton("NO ACEPTO", null);
                        builder.setPositiveButton("ACEPTO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent = new Intent(getActivity(), Upload_Reg_Photo.class);
                                startActivity(intent);

                            }
                        });
                        AlertDialog show = builder.show();


            }
        });


        // Tapping the business name opens the same screen as menu kind 1.
        userNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), DatosCuenta.class);
                startActivity(intent);

            }
        });



        // The menu starts hidden behind the loading panel until a config response or error
        // arrives.
        menuPanel.setVisibility(View.GONE);

        // Showing progress dialog before making http request
        loadingPanel.setVisibility(View.VISIBLE);

        // Must run before onResume(), which reads mDeviceInfo.deviceId.
        mDeviceInfo = new DeviceInfo(getContext());

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.menu_config, menu);
        // Saved for loadConfig, which toggles the tutorials item on it.
        optionsMenu = menu;

    }

    /**
     * Returns false for every item, including the ones it handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.soporte:

                startActivity(new Intent(getActivity(), Soporte.class));
                break;

            case R.id.tutoriales:

                startActivity(new Intent(getActivity(), Tutoriales.class));
                break;

            case R.id.mensajessistema:

                startActivity(new Intent(getActivity(), MensajesSistema.class));
                break;


            default:
                break;
        }

        return false;

    }



}
