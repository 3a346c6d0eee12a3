/*
 * Gathers identifiers and descriptions of the device the app runs on. An installation id is
 * created once as a random UUID, stored in a file in the app's files directory, and cached in a
 * static field. A separate ten-character id is kept in preferences through PrefsHelper. The
 * constructor fills in carrier name, OS version and a dashed hex device id built from the Android
 * ID, using placeholder strings when a lookup throws. The other methods are stateless helpers for
 * model names, hex formatting, SHA-1 hashing, blank checks, character removal and emulator
 * detection.
 */
package app.account.types;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Set by the first successful getInstallationId call and shared by all instances; that
     * method's class lock guards it.
     */
    public static String installationId;

    public Context context;

    public String deviceId;

    public String carrierName;

    public String osVersion;

    /**
     * Synchronized, so two first callers can't both create the file. An existing file is read back
     * whole as the id, so the id lasts until the app's files are cleared. Any failure is rethrown
     * unchecked and leaves the cache null, so the next call tries again.
     */
    public static synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    String id = UUID.randomUUID().toString();
                    // A failed write closes the stream and removes the partial file, so a later
                    // run writes a whole id instead of reading a broken one.
                    try (FileOutputStream out = new FileOutputStream(installation)) {
                        out.write(id.getBytes());
                    } catch (IOException e) {
                        installation.delete();
                        throw e;
                    }
                }
                installationId = readFileAsString(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    public String getDeviceModel() {

        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The check is case-sensitive. For example, manufacturer "abc" with model "abc 10"
            // gives "Abc 10", while "abc" with model "Z5" gives "Abc Z5".
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            // Any exception while building the name gives an empty string instead of an error.
            return "";
        }

    }

    /**
     * Only the first character is uppercased, so "abc" becomes "Abc". Null or empty input gives
     * "", and a string already starting in upper case is returned unchanged.
     */
    public final String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * A new random id is generated and committed only when the stored value under rmobileid is
     * missing or empty, so later calls return the same value.
     */
    public String mobileId() {
        String unId = PrefsHelper.getString(context, "rmobileid", "");
        if (unId.length() < 1) {
            unId = randomAlphanumeric(10);
            PrefsHelper.setString(context, "rmobileid", unId);
        }

        return unId;
    }

    /**
     * Draws each of count characters from 36 digits and lowercase letters with java.util.Random; a
     * count of zero gives an empty string.
     */
    public static final String randomAlphanumeric(int count) {
        char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
        Random r = new Random();
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            char c = chars[r.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    public DeviceInfo(Context context) {

        this.context = context;

        String unId ="";

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // This is set inside the try, so a failure in any telephony call below also replaces
            // osVersion with "-", even though it was already read.
            osVersion = Build.VERSION.RELEASE;

            String countryCode = tm.getNetworkCountryIso();
            String carrierId = tm.getNetworkOperator();
            carrierName = tm.getNetworkOperatorName();
        } catch (Exception ex) {
            carrierName = "-";
            osVersion = "-";
        }

        try {
            unId = android.provider.Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null Android ID, or an exception while reading it, becomes the fixed text
            // NoAndroidId, so deviceId can still be built.
            if (unId == null) {
                unId = "NoAndroidId";
            }
        } catch (Exception e) {
            unId = "NoAndroidId";
        }

        String desid ="0000-0000-1111-1111";
        try {
            // The first half is the id string's hashCode as two dashed groups of four hex digits,
            // and the second half is fixed. For example, a hash of 255 gives "0000-00ff-" followed
            // by the constant's groups.
            deviceId = toDashedHex(unId.hashCode()) + "-" + toDashedHex(-1557238094);
        } catch (Exception e) {
            deviceId = desid;
        }

    }

    /**
     * Pads Integer.toHexString to eight digits, then inserts a dash every four digits counting
     * from the right. Negative numbers already have eight digits in two's complement. For example,
     * 255 becomes "000000ff", then "0000-00ff".
     */
    public static String toDashedHex(int num) {
        String hex = Integer.toHexString(num);
        char[] ch = new char[8 - hex.length()];//fill with 0s
        Arrays.fill(ch, '0');
        hex = new String(ch) + hex;
        int len = hex.length();

        int fCount = 0;
        String retVal ="";
        for (int i = len-1; i >=0; i--) {
            fCount++;
            retVal = hex.substring(i, i + 1) + retVal;
            if (fCount == 4) {
                retVal = "-" + retVal;
                fCount = 0;
            }
        }

        // After the eighth digit the loop has also prepended a dash, as in "-0000-00ff", and this
        // step removes it.
        if (retVal.startsWith("-")) {
            retVal = retVal.substring(1, retVal.length());
        }

        return retVal;
    }

    public static String sha1Hex(String str) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(str.getBytes("UTF-8"));
            byte[] digest = sha.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : digest) {
                // Adding 256 makes every byte three hex digits, so 0x0a gives "10a"; dropping the
                // first digit leaves a zero-padded pair, "0a".
                String h = Integer.toString((0xff & aMessageDigest) + 256, 16);
                h = h.substring(1);
                hexString.append(h);
            }
            return hexString.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returns null when SHA-1 or UTF-8 is unavailable or str is null.
            return null;
        }
    }

    public static boolean isBlank(String input) {
        // After trimming, whitespace-only input and the literal text null both count as blank.
        return (input == null || input.trim().equals("null") || input.trim().length() <= 0);
    }

    /**
     * Removes every occurrence of each listed character; in must not be null.
     */
    public String stripUnsafeChars(String in) {
        return in
                .replace("'", "")
                .replace("\"", "")
                .replace("#","")
                .replace("@","")
                .replace("´","")
                .replace("*","")
                .replace("|","")
                .replace("/","")
                .replace("\\","");
    }

    public boolean isEmulator() {
        // True when any one test matches; the BRAND and DEVICE pair must both start with generic,
        // because && binds tighter than ||.
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }

    public static String readFileAsString(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        // The whole file is read into one buffer sized by its length and decoded with the platform
        // default charset.
        byte[] b = new byte[(int)f.length()];
        f.readFully(b);
        f.close();
        return new String(b);
    }

}
