package com.evnoro.evnoro.Config;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnoro.evnoro.R;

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

import app.account.types.DeviceInfo;
import app.shared.core.util.FileHelper;
import app.account.types.PrefsHelper;

/**
 * Lets the user pick a JPEG logo, previews it, and uploads it as a multipart request while a
 * progress notification is shown.
 */
public class Upload_Reg_Photo extends AppCompatActivity {

    public ImageView logo;
    public String photoPath = "";
    public Button btnUploadImage;
    public Button btnseleccionar;

    public TextView mensajecargaTXT;
    public String base64imgperfil="";

    public String channelName = "TestChannel";

    /**
     * On API 33+ it returns true as soon as READ_MEDIA_IMAGES is granted (0 is
     * PERMISSION_GRANTED). Otherwise it requests that permission with code 103 and falls through
     * to the storage check below instead of returning. On API 22 and lower it always returns
     * false.
     */
    public final Boolean checkPermissions() {
        // Permisos requeridos para version de API 33 o mayor //
        if (android.os.Build.VERSION.SDK_INT >= 33) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == 0)
                return true;

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 103);
        }
        // Permisos requeridos para version de API mayor a 22 //
        if (!(android.os.Build.VERSION.SDK_INT > 22)) {
            return false;
        }
        // If either storage permission is missing, all three permissions are requested with code
        // 101 and false is returned. The caller must then wait for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0 ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0){
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.FOREGROUND_SERVICE
            }, 101);
            return false;
        } else {
            return true;
        }

    }

    public static Boolean hasPhotoPermission(Upload_Reg_Photo activity) {
        return activity.checkPermissions();
    }

    /**
     * Code 101 looks only at the first result, WRITE_EXTERNAL_STORAGE. Code 103 queries the
     * permission again instead of reading grantResults. On success both cases reopen the privacy
     * dialog, which checks permissions again before opening the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length < 1 || grantResults.length <= 0 ||
                        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),"Sin tu permiso no podemos acceder a las imagenes",Toast.LENGTH_LONG).show();
                    return;
                }
                showPrivacyPolicyDialog();
                return;
            }
            case 103: {
                // Comprobar permisos API 33 o superior
                boolean permitirAccesoGaleria = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);

                if(permitirAccesoGaleria){
                    showPrivacyPolicyDialog();
                    return;
                }

                Toast.makeText(getApplicationContext(),"Sin tu permiso no podemos acceder a las imagenes.",Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    public static void showPrivacyPolicyDialogFor(Upload_Reg_Photo activity) {
        activity.showPrivacyPolicyDialog();
    }

    /**
     * The policy must be accepted before the picker opens. "NO ACEPTO" only closes the dialog. If
     * permissions are still missing after "ACEPTO", a request is made and its result handler
     * brings this dialog back.
     */
    public final void showPrivacyPolicyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Upload_Reg_Photo.this);
        builder.setTitle("");
        builder.setMessage(Html.fromHtml("Política de privacidad<br><br>"
                + "Es importante que comprenda que información recolectamos y sus usos<br><br>"
                + "&bull Acceso a Imagenes<br>el acceso a sus imagenes es con el fin de subir su logo a su web de turnos"
                + "<br><br>Puede ver la politica de privacidad completa desde config > Política de privacidad"));

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNegativeButton("NO ACEPTO", null);
        builder.setPositiveButton("ACEPTO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (hasPhotoPermission(Upload_Reg_Photo.this)) {
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // ACTION_GET_CONTENT limited to image/jpeg. The result arrives in the callback
                    // registered below.
                    pickImageLauncher.launch(intent, null);
                }
            }
        }).show();
    }

    /**
     * This instance initializer runs while the activity is being constructed. AndroidX requires
     * launchers to be registered before the activity is STARTED, so the registration cannot move
     * to a click handler.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher;
    { final Upload_Reg_Photo activity = Upload_Reg_Photo.this;
        // El resultado de este registro no se utiliza
        registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                    }
                });
        // Only RESULT_OK with a non-null Uri is handled. Cancelling leaves the previous selection
        // unchanged.
        pickImageLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                // Manejar los datos solo si no son nulos.
                if (data != null && data.getData() != null){
                    Uri selectedImage = data.getData();

                    try {
                        data.getData();

                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        // The path becomes photoPath only once it passes the JPEG check below, so a
                        // rejected or unresolved pick leaves the previous selection to upload.
                        String path = FileHelper.getPath(getApplicationContext(),selectedImage);
                        // A null path throws here and is absorbed by the catch below, so nothing
                        // is shown.
                        String  tipoamiminidor = path.toString();
                        String[] separaryearachivojpgonbp = tipoamiminidor.split("\\.");
                        // Only the text after the last dot is compared, ignoring case:
                        // "IMG_1.JPEG" passes and "logo.png" is rejected. A path with no dot is
                        // compared as a whole, so it is rejected.
                        if (!separaryearachivojpgonbp[separaryearachivojpgonbp.length-1].toString().toLowerCase().equals("jpg")
                                && !separaryearachivojpgonbp[separaryearachivojpgonbp.length-1].toString().toLowerCase().equals("jpeg")){
                            logo.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"Seleccione solo imagenes JPG ", Toast.LENGTH_LONG).show();
                        }else{

                            photoPath = path;
                            final Bitmap bitmap2 = BitmapFactory.decodeFile(photoPath);
                            scaleBitmap(bitmap2, 400);
                            logo.setImageBitmap(bitmap);
                            logo.setVisibility(View.VISIBLE);
                            btnUploadImage.setVisibility(View.VISIBLE);
                            mensajecargaTXT.setVisibility(View.GONE);
                        }

                    } catch (Exception e){
                        String test = e.getMessage();
                    }

                }

            }
        });
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uplode_reg_photo);

        // Must run before startUpload. "UploadJSON" is the same channel id that createUploadConfig
        // creates on API 26+.
        UploadServiceConfig.initialize(getApplication(), "UploadJSON", true);

        logo = (ImageView) findViewById(R.id.IdProf);
        btnUploadImage = (Button) findViewById(R.id.UploadBtn);
        mensajecargaTXT=(TextView) findViewById(R.id.mensajecarga);
        btnseleccionar = (Button) findViewById(R.id.btnseleccionarlogo);
        Button btnvolver = (Button) findViewById(R.id.btnvolver);

        this.photoPath = "";
        this.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo takes the same path as the select button: policy dialog, then
                // permissions, then the picker.
                showPrivacyPolicyDialogFor(Upload_Reg_Photo.this);
            }
        });
        this.btnseleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicyDialogFor(Upload_Reg_Photo.this);
                // The logo becomes visible before any image has been chosen.
                logo.setVisibility(View.VISIBLE);

            }
        });

        btnvolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        this.btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPermissions()){
                    // Any path shorter than 2 characters, including the initial "", counts as no
                    // photo chosen. The check runs only after permissions pass.
                    if (photoPath.length() < 2) {
                        Toast.makeText(getApplicationContext(), "Seleccione una foto", Toast.LENGTH_LONG).show();
                    } else {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
                        try {
                            String uploadId = UUID.randomUUID().toString();

                            // Crear una solicitud Multipart con URL del servidor //
                            MultipartUploadRequest request = new MultipartUploadRequest(Upload_Reg_Photo.this, "https://www.turnero.example/app/logo.actualizar.php");

                            // configuración de la nueva solicitud Multipart //
                            request.setMethod("POST");
                            request.addFileToUpload(photoPath,"logo");
                            request.addParameter("im", deviceInfo.deviceId);
                            request.addParameter("iid", DeviceInfo.getInstallationId(getApplicationContext()).toString());
                            request.addParameter("rmid", deviceInfo.mobileId());
                            // eid is sent as "0" when nothing is stored.
                            request.addParameter("eid", PrefsHelper.getString(getApplicationContext(), "eid", "0"));

                            // Opcionalmente puede establecer par de nombre-valor que se enviará //
                            // junto con la solicitud multiparte //
                            request.addHeader("hed", "val");
                            Function2<? super Context, ? super String, UploadNotificationConfig> config = createUploadConfig();
                            request.setNotificationConfig(config);

                            // startUpload returns at once and the upload continues under the
                            // library's notification. The UI switches to the loading message
                            // without waiting for the result.
                            request.startUpload();
                            btnUploadImage.setVisibility(View.GONE);
                            logo.setVisibility(View.GONE);
                            mensajecargaTXT.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            String test = ex.getMessage();
                            Toast.makeText(Upload_Reg_Photo.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fits the bitmap inside a wantedWidth square and keeps its aspect ratio. For 400: 1200x800
     * (ratio 1.5) gives 400x266, 600x900 gives 266x400, and a square goes to the else branch as
     * 400x400. A null bitmap throws NullPointerException.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        float mWidth = (float) bitmap.getWidth();
        float mHeight = (float) bitmap.getHeight();
        float aspectRatio = mWidth / mHeight;
        int width = wantedWidth;
        int height;
        if (aspectRatio > 1){
            height = (int) (width / aspectRatio);
        } else {
            height = wantedWidth;
            width = (int) (height * aspectRatio);
        }
        // Creamos el bitmap escalado //
        Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return newbitmap;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles request codes 2 (gallery row read through the DATA column) and 1 (a "temp.jpg" in
     * external storage). Any other code, or a result other than RESULT_OK, is ignored.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri selectedImage = data.getData();
                    String[] filePath = { MediaStore.Images.Media.DATA };
                    // A null cursor, an empty result or a missing column ends in the empty catch
                    // and leaves the previous preview and path unchanged.
                    Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    this.photoPath = picturePath;
                    c.close();


                    final Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                    Bitmap scaledBitmap = scaleBitmap(bitmap, 400);
                    this.logo.setImageBitmap(scaledBitmap);
                    logo.setVisibility(View.VISIBLE);
                    btnUploadImage.setVisibility(View.VISIBLE);
                    mensajecargaTXT.setVisibility(View.GONE);

                } catch (Exception e) {

                }
            } else if (requestCode == 1) {
                // If no "temp.jpg" is found, file stays the storage root. Decoding it then yields
                // null, scaleBitmap throws, and error (1) is shown.
                File file = new File(Environment.getExternalStorageDirectory().toString());

                // Buscar la imagen temporal en el almacenamiento externo //
                try {
                    file = new File(Environment.getExternalStorageDirectory().toString());
                    for (File temp : file.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            file = temp;
                            break;
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap scaledbitmap = scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), 400);
                    this.logo.setImageBitmap(scaledbitmap);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 60 is used for the Base64 string and 85 for the saved copy. Flag 0
                    // is Base64.DEFAULT, which inserts line breaks.
                    scaledbitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    byte[] byte_arr = stream.toByteArray();
                    String encodedImage = Base64.encodeToString(byte_arr, 0);
                    base64imgperfil = encodedImage;
                    String path = Environment.getExternalStorageDirectory() + File.separator + "Phoenix" + File.separator + "default";
                    // The temp file is deleted before the copy is written. If the Phoenix/default
                    // folder does not exist, opening the stream fails and error (2) is shown.
                    file.delete();
                    OutputStream outFile = null;
                    // The file is named by the current time in milliseconds, e.g.
                    // 1700000000000.jpg.
                    File output = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
                    try {
                        outFile = new FileOutputStream(output);
                        scaledbitmap.compress(Bitmap.CompressFormat.JPEG, 85, outFile);
                        outFile.flush();
                        outFile.close();
                    } catch (FileNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (2)", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (3)", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (4)", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error al seleccionar imagen (1)", Toast.LENGTH_LONG).show();
                }

            }
        }
    }



    /**
     * On API 26+ notifications need a channel, so "UploadJSON" is created first. Creating an
     * existing channel again keeps it and only updates its name and description. Both branches
     * build the same config, and the returned function ignores context and uploadId, so every
     * upload shares one config.
     */
    public final Function2<? super Context, ? super String, UploadNotificationConfig> createUploadConfig() {
        Function2<Context, String, UploadNotificationConfig> obj2;
        if (Build.VERSION.SDK_INT >= 26) {
            final String name = channelName + "id";
            final String description = channelName + "desc";

            NotificationChannel channel = new NotificationChannel("UploadJSON", name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);

            final NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            final String title = "Turnero Logo";
            UploadNotificationStatusConfig progress = new UploadNotificationStatusConfig(title, "Cargando...");
            UploadNotificationStatusConfig success = new UploadNotificationStatusConfig(title, "Carga completa!");
            UploadNotificationStatusConfig error = new UploadNotificationStatusConfig(title, "Error! Verificá el tamaño y la extensión del archivo");
            UploadNotificationStatusConfig cancelled = new UploadNotificationStatusConfig(title, "Cancelado");
            final UploadNotificationConfig uploadConfig = new UploadNotificationConfig("UploadJSON", true, progress, success, error, cancelled);
            obj2 = new Function2<Context, String, UploadNotificationConfig>() {
                @Override
                public UploadNotificationConfig invoke(Context context, String uploadId) {
                    return uploadConfig;
                }
            };
        }
        else {
            final String title = "Turnero Logo";
            UploadNotificationStatusConfig progress = new UploadNotificationStatusConfig(title, "Cargando...");
            UploadNotificationStatusConfig success = new UploadNotificationStatusConfig(title, "Carga completa!");
            UploadNotificationStatusConfig error = new UploadNotificationStatusConfig(title, "Error! Verificá el tamaño y la extensión del archivo");
            UploadNotificationStatusConfig cancelled = new UploadNotificationStatusConfig(title, "Cancelado");
            final UploadNotificationConfig uploadConfig = new UploadNotificationConfig("UploadJSON", true, progress, success, error, cancelled);
            obj2 = new Function2<Context, String, UploadNotificationConfig>() {
                @Override
                public UploadNotificationConfig invoke(Context context, String uploadId) {
                    return uploadConfig;
                }
            };
        }
        return obj2;
    }
}
