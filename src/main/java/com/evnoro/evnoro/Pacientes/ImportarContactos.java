package com.evnoro.evnoro.Pacientes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evnoro.evnoro.R;
import com.evnoro.evnoro.Volley.AppController;

import app.common.forms.support.FormFieldHelper;
import app.net.NetworkChecker;
import app.net.ParsedJsonRequest;
import app.patients.list.ContactSelectAdapter;
import app.patients.list.ContactsImportClickListener;
import app.patients.list.ContactsImportErrorListener;
import app.patients.list.ContactsImportSuccessListener;
import app.patients.list.Patient;
import app.account.types.DeviceInfo;
import app.account.types.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for picking phone contacts and importing them as clients, within the slots left by the
 * plan: TOTAL clients already held, out of a TOTALPLAN limit.
 */
public class ImportarContactos extends AppCompatActivity {

    public RelativeLayout messagePanel;
    public RelativeLayout contentPanel;
    public TextView summaryText;
    public NetworkChecker networkChecker;

    public Button readButton;
    public Button importButton;
    public ListView contactsList;
    public ContactSelectAdapter adapter;
    public List<Patient> contacts;
    public int selectedCount;
    public int totalContacts;
    public int planLimit;

    public DeviceInfo deviceInfo;

    /**
     * Returns true when contacts can be read right now: on API 22 and lower the permission is
     * granted at install, and above that it is already held. Otherwise it asks for READ_CONTACTS
     * and returns false. Loading then resumes in onRequestPermissionsResult under request code
     * 101, so both places must use the same code.
     */
    public static Boolean checkContactsPermission(ImportarContactos contactsActivity) {
        Boolean needsPermission;
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when held, so here 1 means
            // granted and 0 means not granted.
            int permissionGranted = (ContextCompat.checkSelfPermission(contactsActivity, Manifest.permission.READ_CONTACTS)
                    != 0) ? 0 : 1;
            if(permissionGranted == 0) {
                ActivityCompat.requestPermissions(contactsActivity, new String[]{Manifest.permission.READ_CONTACTS}, 101);
                needsPermission = false;
            } else {
                needsPermission = true;
            }
        } else {
            needsPermission = true;
        }

        return needsPermission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importar_contactos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Importar contactos como clientes");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new ContactsImportClickListener(this));

        Intent intent = getIntent();
        this.totalContacts = intent.getIntExtra("TOTAL", 0);
        this.planLimit = intent.getIntExtra("TOTALPLAN", 0);

        this.messagePanel = (RelativeLayout) findViewById(R.id.panelmensaje);
        this.contentPanel = (RelativeLayout) findViewById(R.id.panelcontenido);
        this.readButton = (Button) findViewById(R.id.btnleer);
        this.importButton = (Button) findViewById(R.id.btnimportar);
        this.summaryText = (TextView) findViewById(R.id.detalle);
        this.contactsList = (ListView) findViewById(R.id.list);
        this.contacts = new ArrayList<>();
        this.adapter = new ContactSelectAdapter(this, this.contacts);
        this.contactsList.setAdapter(this.adapter);

        this.messagePanel.setVisibility(View.GONE);
        this.contentPanel.setVisibility(View.VISIBLE);
        this.importButton.setVisibility(View.GONE);
        this.deviceInfo = new DeviceInfo(this.getApplicationContext());

        this.selectedCount = 0;

        this.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkContactsPermission(ImportarContactos.this)) {
                    // If the TOTALPLAN extra is missing, both values default to 0, so this test
                    // fails and only the limit toast appears.
                    if(totalContacts < planLimit) {
                        summaryText.setText(FormFieldHelper
                                .startMessage("Podes seleccionar ")
                                .append(planLimit - totalContacts)
                                .append(" de ")
                                .append(planLimit)
                                .append(" total")
                                .toString());
                        loadContacts();
                    } else {
                        Toast.makeText(getApplicationContext(),"Ya llegó al limite de clientes que puede agregar",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Remaining slots are planLimit - totalContacts, e.g. TOTAL 10 and TOTALPLAN 25 show
        // "Podes seleccionar 15 de 25 total".
        this.summaryText.setText(FormFieldHelper
                .startMessage("Podes seleccionar ")
                .append(this.planLimit - this.totalContacts)
                .append(" de ")
                .append(this.planLimit)
                .append(" total")
                .toString());

        this.importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ensamblar lista de numeros
                String list = "";
                // Each selected contact adds "#name|number|", e.g. two picks give
                // "#Ana|0123|#Luis|0456|". Any selection gives at least 3 characters, so a length
                // below 2 means nothing was picked.
                for(Patient contact : adapter.items) {
                    if(contact.selected == 1) {
                        list += "#"
                                + deviceInfo.stripUnsafeChars(contact.lastName)
                                + "|"
                                + contact.document
                                + "|";
                    }
                }
                // verificar conexion
                networkChecker = new NetworkChecker(getApplication());
                if (networkChecker.isConnected()) {
                    // existe conexion

                    if (list.length() >= 2) {
                        contentPanel.setVisibility(View.GONE);
                        HashMap params = FormFieldHelper.createParams(messagePanel, View.VISIBLE);
                        params.put("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                        params.put("datos", list);
                        params.put("im", deviceInfo.deviceId);
                        params.put("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());

                        Request<?> request = new ParsedJsonRequest(Request.Method.POST,
                                "https://www.agenda-turnos.example/app/pacientes.importar.php", params,
                                new ContactsImportSuccessListener(ImportarContactos.this),
                                new ContactsImportErrorListener(ImportarContactos.this));

                        // One retry. Volley grows the timeout by the 1.0 multiplier, so the first
                        // try waits 3 s and the retry waits 6 s.
                        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                        // Adding request to volley request queue
                        AppController.getInstance().addToRequestQueue(request);
                    } else {
                        Toast.makeText(getApplicationContext(),"No hay contactos seleccionados para importar",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        this.contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                if(adapter.items.get(position).selected == 0) {
                    // A contact can be selected only while existing clients plus current picks
                    // stay under the plan limit. Unselecting is always allowed. E.g. limit 50 with
                    // 48 held allows two picks, and a third tap is refused.
                    if((totalContacts + selectedCount) >= planLimit) {
                        Toast.makeText(getApplicationContext(),
                                "Ya llegó al limite de clientes que puede agregar",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        adapter.items.get(position).selected = 1;
                        selectedCount ++;
                    }
                } else {
                    adapter.items.get(position).selected = 0;
                    selectedCount --;
                }

                summaryText.setText(FormFieldHelper
                        .startMessage("Podes seleccionar ")
                        .append(planLimit - totalContacts - selectedCount)
                        .append(" de ")
                        .append(planLimit)
                        .append(" total")
                        .toString());

                adapter.notifyDataSetChanged();
            }

        });
    }

    @SuppressLint("Range")
    public final void loadContacts() {

        this.contentPanel.setVisibility(View.GONE);
        this.messagePanel.setVisibility(View.VISIBLE);
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
        };
        String selection =
                ContactsContract.Contacts.IN_VISIBLE_GROUP
                        + " = '1' AND "
                        + ContactsContract.Contacts.HAS_PHONE_NUMBER
                        + "=1";

        String sortOrder =
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        // The Phone table returns one row per phone number, so a contact with two numbers yields
        // two selectable entries.
        Cursor phones = getApplicationContext().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, null, sortOrder);

        this.contacts.clear();
        // the rebuilt list has nothing picked
        this.selectedCount = 0;
        List<String> codes = new ArrayList<>();
        codes.add("1");
        while (phones.moveToNext()) {
            try {
                // Parentheses, whitespace and hyphens are stripped before the duplicate check,
                // e.g. "(01) 234-56 78" becomes "012345678". A row with a null number throws here
                // and is skipped by the empty catch.
                String phone = phones.getString(phones.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[()\\s-]+", "");
                String name = phones.getString(phones.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                // "1" is seeded at index 0, so indexOf < 1 is true both for an unseen number (-1)
                // and for index 0. A number already stored at index 1 or higher is skipped, so a
                // number shared by several contacts is listed once, under the first name in sort
                // order.
                if(codes.indexOf(phone) < 1) {
                    codes.add(phone);
                    Patient contact = new Patient(
                            0,
                            0,
                            0,
                            deviceInfo.stripUnsafeChars(name),
                            name + " (" + phone + ")",
                            ""
                    );
                    contact.document = phone;
                    contact.selected = 0;

                    this.contacts.add(contact);
                }

            } catch (Exception e) {
            }
            this.adapter.notifyDataSetChanged();
        }

        phones.close();

        this.messagePanel.setVisibility(View.GONE);
        this.contentPanel.setVisibility(View.VISIBLE);
        this.importButton.setVisibility(View.VISIBLE);
        this.readButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only a grant triggers a load. On denial the screen is left as it is.
            case 101:
                // reload
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.summaryText.setText(FormFieldHelper
                            .startMessage("Podes seleccionar ")
                            .append(this.planLimit - this.totalContacts)
                            .append(" de ")
                            .append(this.planLimit)
                            .append(" total")
                            .toString());
                    loadContacts();
                }
        }
    }

    /**
     * The toast appears only when the first "mensajes" entry has a message longer than one
     * character. A missing or empty array is logged along with the response. In every case the
     * content panel is shown again.
     */
    public static void showImportResult(ImportarContactos activity, JSONObject result) {
        try {
            JSONArray control = result.getJSONArray("mensajes");
            JSONObject resultado = (JSONObject) control.get(0);
            String mensaje;
            if(resultado.getString("mensaje").toString().length() > 1) {
                Toast.makeText(activity.getApplicationContext(),resultado.getString("mensaje").toString(),Toast.LENGTH_LONG).show();
                mensaje = resultado.getString("mensaje");
            }

        } catch (JSONException e) {
            FormFieldHelper.logParseError(e, result);
        }

        activity.contentPanel.setVisibility(View.VISIBLE);
        activity.messagePanel.setVisibility(View.GONE);
    }
}
