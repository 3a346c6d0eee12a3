package com.evnoro.evnoro.Paciente;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnoro.evnoro.R;

import app.patient.ui.AdjuntoAgregarClickListener;
import app.account.types.DeviceInfo;
import app.shared.core.util.FileHelper;
import app.account.types.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import kotlin.jvm.functions.Function2;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

/**
 * Lets the user pick either a JPG image or a PDF and upload it for pacienteId as a multipart
 * request. fileType selects the picker's MIME type, the result handling and the "tipo" parameter.
 */
public class archivoAdjuntoAgregar extends AppCompatActivity {

    public ImageView imagePreview;
    public Button uploadButton;
    public Button selectLogoButton;
    public Button selectPdfButton;
    public EditText messageBox;
    public TextView uploadMessage;
    public TextView detailText;
    public Switch downloadUserSwitch;

    public String filePath;
    public String imageBase64 = "";
    public int fileType = 0; //0: Imagen JPG ; 1: Archivo PDF
    public int pacienteId;

    public String channelName = "TestChannel";

    //Registro de un selector de contenido cuyo resultado no se utiliza
    {
        // Activity result registrations must happen before the activity reaches STARTED, which is
        // why they are made at construction, in field initializers.
        registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        });
    }

    //Registrar el launcher al iniciar la activity
    public ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // -1 is Activity.RESULT_OK.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            if (fileType == 1) {
                if (data != null && data.getData() != null) {
                    try {
                        Uri contentURI = data.getData();
                        filePath = FileHelper.getPath(getApplicationContext() , contentURI);
                        //Verificando que sea un archivo PDF
                        String[] recortarpuntos = filePath.toString().split("\\.");
                        if (recortarpuntos[recortarpuntos.length - 1].toString().toLowerCase().equals("pdf")) {
                            imagePreview.setVisibility(View.GONE);
                            uploadButton.setVisibility(View.VISIBLE);
                            downloadUserSwitch.setVisibility(View.VISIBLE);
                            selectPdfButton.setVisibility(View.VISIBLE);
                            uploadMessage.setVisibility(View.GONE);
                        } else {
                            imagePreview.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(getApplicationContext(), "Seleccione solo archivos PDF ", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                        // a file whose path cannot be resolved or read counts as none picked
                        filePath = "";
                        Toast.makeText(getApplicationContext(), "No se pudo leer el archivo", Toast.LENGTH_LONG).show();
                    }
                }
            }

            //Obteniendo el archivo si es imagen JPG
            if (fileType == 0) {
                if (data != null && data.getData() != null) {
                    Uri contentURI = data.getData();
                    try {
                        contentURI = data.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                        filePath = FileHelper.getPath(getApplicationContext() , contentURI);
                        //Verificando que sea un archivo JPG
                        String[] recortarpuntos = filePath.toString().split("\\.");
                        // Both "jpg" and "jpeg" are accepted, case-insensitively.
                        if (recortarpuntos[recortarpuntos.length - 1].toString().toLowerCase().equals("jpg") || recortarpuntos[recortarpuntos.length - 1].toString().toLowerCase().equals("jpeg")) {
                            //Si es JPG, se muestra la imagen seleccionada
                            Bitmap scaleBitmap = scaleBitmap(BitmapFactory.decodeFile(filePath), 400);
                            imagePreview.setImageBitmap(bitmap);
                            imagePreview.setVisibility(View.VISIBLE);
                            uploadButton.setVisibility(View.VISIBLE);
                            downloadUserSwitch.setVisibility(View.VISIBLE);
                            selectPdfButton.setVisibility(View.GONE);
                            uploadMessage.setVisibility(View.GONE);
                        } else {
                            imagePreview.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(getApplicationContext(), "Seleccione solo imagenes JPG ", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                        // a file whose path cannot be resolved or read counts as none picked
                        filePath = "";
                        Toast.makeText(getApplicationContext(), "No se pudo leer el archivo", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivoadjunto_agregar);

        //Definición de la toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Agregar archivo");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new AdjuntoAgregarClickListener(this));

        //Iniciar el canal de Upload
        UploadServiceConfig.initialize(getApplication(), "UploadJSON", true);

        //Obtención de datos de parámetros
        Intent intent = getIntent();
        pacienteId = intent.getIntExtra("PACIENTEID", 0); //Si no llega, obtendrá 0
        new DeviceInfo(getApplicationContext());

        // Starting empty makes the upload button report "Seleccione un archivo" until a file is
        // picked, because any path under 2 characters counts as no file.
        filePath = "";
        imagePreview = (ImageView) findViewById(R.id.IdProf);
        uploadButton = (Button) findViewById(R.id.UploadBtn);
        uploadMessage = (TextView) findViewById(R.id.mensajecarga);
        selectLogoButton = (Button) findViewById(R.id.btnseleccionarlogo);
        selectPdfButton = (Button) findViewById(R.id.btnseleccionarpdf);
        Button backButton = (Button) findViewById(R.id.btnvolver);
        downloadUserSwitch = (Switch) findViewById(R.id.switchdescargarusuario);
        detailText = (TextView) findViewById(R.id.tdetalle);
        messageBox = (EditText) findViewById(R.id.boxmensaje);

        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fileType must be set before openFilePicker, which reads it to choose the MIME
                // type.
                fileType = 0; //JPG
                openFilePicker();
                detailText.setVisibility(View.VISIBLE);
                messageBox.setVisibility(View.VISIBLE);
            }
        });

        selectLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType = 0; //JPG
                openFilePicker();
                imagePreview.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                messageBox.setVisibility(View.VISIBLE);
            }
        });

        selectPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fileType is set before the picker opens so the result callback takes the PDF
                // branch.
                fileType = 1; //PDF
                imagePreview.setVisibility(View.GONE);
                detailText.setVisibility(View.VISIBLE);
                messageBox.setVisibility(View.VISIBLE);
                openFilePicker();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Verificación y solicitud de permisos en tiempo real
                boolean permissionCheck = true;
                //Si la versión de Android es mayor que 22, se necesita verificar los permisos
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if ((ContextCompat.checkSelfPermission(archivoAdjuntoAgregar.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(archivoAdjuntoAgregar.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        permissionCheck = true;
                    }        else {
                        permissionCheck = false;
                        // FOREGROUND_SERVICE is requested along with the storage permissions, but
                        // only the two storage permissions are checked before uploading.
                        ActivityCompat.requestPermissions(archivoAdjuntoAgregar.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE}, 101);
                    }
                }

                //Si tiene los permisos correspondientes...
                if (permissionCheck) {
                    if (filePath.length() < 2) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Seleccione un archivo", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
                        try {
                            // creating new upload and setting data
                            String uploadId = UUID.randomUUID().toString();
                            MultipartUploadRequest uploadRequest = new MultipartUploadRequest(archivoAdjuntoAgregar.this, "https://www.turnos-app.example/app/paciente.adjuntos.agregar.php");
                            uploadRequest.setMethod("POST");
                            uploadRequest.addFileToUpload(filePath, "logo");
                            uploadRequest.addParameter("im", deviceInfo.deviceId);
                            uploadRequest.addParameter("tipo", String.valueOf(fileType)); //Tipo de archivo: 0: JPG / 1: PDF
                            // Sent as "true" or "false".
                            uploadRequest.addParameter("descargarusuario", String.valueOf(downloadUserSwitch.isChecked()));
                            uploadRequest.addParameter("boxmensaje", String.valueOf(messageBox.getText()));
                            uploadRequest.addParameter("pid", String.valueOf(pacienteId));
                            uploadRequest.addParameter("iid" , DeviceInfo.getInstallationId(getApplicationContext()).toString());
                            uploadRequest.addParameter("rmid" , deviceInfo.mobileId());
                            uploadRequest.addParameter("eid" , PrefsHelper.getString(getApplicationContext(), "eid", "0"));
                            uploadRequest.addHeader("hed", "val");

                            Function2<? super Context, ? super String, UploadNotificationConfig> uploadConfig = createUploadConfig();
                            uploadRequest.setNotificationConfig(uploadConfig);

                            // Controls are hidden only if startUpload returns normally. Any
                            // exception above shows its message and leaves the form as it was.
                            uploadRequest.startUpload();

                            // Ocultamos todos los controles excepto el mensaje informando el upload
                            uploadButton.setVisibility(View.GONE);
                            selectLogoButton.setVisibility(View.GONE);
                            selectPdfButton.setVisibility(View.GONE);
                            imagePreview.setVisibility(View.GONE);
                            detailText.setVisibility(View.GONE);
                            messageBox.setVisibility(View.GONE);
                            downloadUserSwitch.setVisibility(View.GONE);
                            uploadMessage.setVisibility(View.VISIBLE);
                        } catch (Exception exc) {
                            String resultado = exc.getMessage();
                            Toast.makeText(archivoAdjuntoAgregar.this, exc.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the system content picker for the type in fileType. If the storage permissions are
     * missing, it requests them under code 101 and returns. onRequestPermissionsResult then
     * reopens the picker when the first permission is granted.
     */
    public final void openFilePicker() {

        //Verificación y solicitud de permisos en tiempo real
        boolean permissionCheck = true;
        //Si la versión de Android es mayor que 22, se necesita verificar los permisos
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                permissionCheck = true;
            }        else {
                permissionCheck = false;
                ActivityCompat.requestPermissions(archivoAdjuntoAgregar.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE}, 101);
            }
        }

        //Si tiene los permisos correspondientes...
        if (permissionCheck) {
            Intent intent = new Intent();
            if (fileType == 0) {
                imagePreview.setVisibility(View.VISIBLE);
                intent.setType("image/jpeg");
            }

            if (fileType == 1) {
                imagePreview.setVisibility(View.GONE);
                intent.setType("application/pdf");
            }

            // If fileType is neither 0 nor 1, no MIME type is set.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            pickerLauncher.launch(intent, null);
        }
    }
        //Devuelve una imagen escalada a un tamaño
        // Method to resize image
        public Bitmap scaleBitmap (Bitmap bitmap, int maxSize){
            int outWidth = maxSize;
            int outHeight;
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            if (ratio > 1.0F) {
                outHeight = (int) (maxSize / ratio);
            } else {
                outHeight = maxSize;
                outWidth = (int) (maxSize * ratio);
            }
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
            return resizedBitmap;
        }

        // Procesa el resultado según el código de solicitud recibido
        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    File destination = new File(Environment.getExternalStorageDirectory().toString());
                    try {
                        //Buscamos el archivo donde fue guardado
                        String fileName = "temp.jpg";
                        destination = new File(Environment.getExternalStorageDirectory().toString());
                        // Looks for "temp.jpg" in the external storage root. If it is not found,
                        // destination stays the root directory. Decoding a directory yields null,
                        // so scaling throws and the outer catch shows "(1)".
                        for (File file : destination.listFiles()) {
                            if (file.getName().equals(fileName)) {
                                destination = file;
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = null;
                        bitmap = BitmapFactory.decodeFile(destination.getAbsolutePath(), options);
                        bitmap = scaleBitmap(bitmap, 400);
                        imagePreview.setImageBitmap(bitmap);
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        // The preview is compressed at quality 60 into imageBase64. Base64.DEFAULT
                        // inserts line breaks into the encoded text.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteStream);
                        byte[] profileImageBytes = byteStream.toByteArray();
                        imageBase64 = Base64.encodeToString(profileImageBytes, Base64.DEFAULT);

                        //Guardando la imagen en el celular...
                        //Creación de la ruta del archivo...
                        String imageFolderName = "Phoenix";
                        String imageUserName = "default";
                        String folder = Environment.getExternalStorageDirectory() + File.separator + imageFolderName + File.separator + imageUserName;
                        // The temp file is deleted once decoded. The scaled copy is then saved as
                        // Phoenix/default/<current millis>.jpg at quality 85.
                        destination.delete();
                        File direct = new File(folder, "" + String.valueOf(System.currentTimeMillis()) + ".jpg");

                        try {
                            OutputStream fOut = new FileOutputStream(direct);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

                            fOut.flush();
                            fOut.close();
                        } catch (
                                FileNotFoundException e) {
                            // The numbered toasts identify the failing step: (1) decode or scale,
                            // (2) opening the output file, (3) writing or closing it, (4) anything
                            // else while saving.
                            Toast toast = Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (2)", Toast.LENGTH_LONG);
                            toast.show();
                        } catch (
                                IOException e) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (3)", Toast.LENGTH_LONG);
                            toast.show();
                        } catch (Exception e) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (4)", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (1)", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

                //Comprobando que sea el resultado en Gallery
                else if (requestCode == 2) {
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads the file path from the MediaStore DATA column of the first row
                        // only.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                        cursor.close();

                        Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath);

                        //Scale bitmap to certain width and height
                        Bitmap bitmap = scaleBitmap(yourSelectedImage, 400);
                        imagePreview.setImageBitmap(bitmap);
                        imagePreview.setVisibility(View.VISIBLE);
                        uploadButton.setVisibility(View.VISIBLE);
                        downloadUserSwitch.setVisibility(View.VISIBLE);
                        selectPdfButton.setVisibility(View.VISIBLE);
                        uploadMessage.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }
        }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 101: {

                // if request is cancelled, the result arrays are empty.
                if (grantResults.length < 1 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Sin tu permiso no podemos acceder a las imagenes", Toast.LENGTH_LONG).show();
                } else {
                    // The picker reopens with the fileType from the click that triggered the
                    // request.
                    openFilePicker();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Both branches build the same notification config. Only API 26 and above also create the
     * "UploadJSON" channel, since notification channels exist only from Android O.
     */
    public final Function2<? super Context, ? super String, UploadNotificationConfig> createUploadConfig () {
        Function2<Context, String, UploadNotificationConfig> uploadConfig;

            //Creating notification channel for Uploadservice
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = channelName + "id";
            String channelDescription = channelName + "desc";
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

            // The second argument is the user-visible channel name, so the channel shows as
            // "TestChannelid" with the description "TestChanneldesc".
            NotificationChannel channel = new NotificationChannel("UploadJSON", channelId, channelImportance);
            channel.setDescription(channelDescription);

            // Register channel
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs on every upload. Creating a channel with an existing id does not add a
            // second channel.
            notificationManager.createNotificationChannel(channel);

            UploadNotificationStatusConfig statusConfig = new UploadNotificationStatusConfig(
                    "Turnero archivo",
                    "Cargando..."
            );

            UploadNotificationStatusConfig config2 = new UploadNotificationStatusConfig(
                        "Turnero archivo",
                        "Carga completa!"
            );

            UploadNotificationStatusConfig config3 = new UploadNotificationStatusConfig(
                        "Turnero archivo",
                        "Error! Verificá el tamaño y la extensión del archivo"
            );

            UploadNotificationStatusConfig config4 = new UploadNotificationStatusConfig(
                    "Turnero archivo",
                    "Cancelado"
            );

            // The status configs are given in order: progress, success, error, cancelled.
            UploadNotificationConfig config = new UploadNotificationConfig(
                        "UploadJSON",
                        true,
                        statusConfig,
                        config2,
                        config3,
                        config4
            );
            // The lambda ignores its context and upload id arguments and returns the same config
            // for every upload.
            uploadConfig = (context, s) -> config;
            } else {
                UploadNotificationStatusConfig statusConfig = new UploadNotificationStatusConfig(
                    "Turnero archivo",
                    "Cargando..."
                    );

                UploadNotificationStatusConfig config2 = new UploadNotificationStatusConfig(
                    "Turnero archivo",
                    "Carga completa!"
                    );

                UploadNotificationStatusConfig config3 = new UploadNotificationStatusConfig(
                "Turnero archivo",
                "Error! Verificá el tamaño y la extensión del archivo"
            );

            UploadNotificationStatusConfig config4 = new UploadNotificationStatusConfig(
                    "Turnero archivo",
                    "Cancelado"
            );

            UploadNotificationConfig config = new UploadNotificationConfig(
                "UploadJSON",
                true,
                statusConfig,
                config2,
                config3,
                config4
            );

            uploadConfig = (context, s) -> config;
            }

            return uploadConfig;
        }
    }
