package app.account.types;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes go to the one private "PrefBIS" preferences file.
 */
public class PrefsHelper {

    public static void setBoolean(Context context, String KEY, boolean VALUE) {
        SharedPreferences settings = context.getSharedPreferences("PrefBIS", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        // commit() writes synchronously, so the value is on disk before this returns.
        prefsEditor.putBoolean(KEY, VALUE).commit();
    }

    public static boolean getBoolean(Context context, String KEY, boolean VALUE) {
        SharedPreferences settings = context.getSharedPreferences("PrefBIS", MODE_PRIVATE);
        // VALUE is returned when KEY has never been stored.
        boolean act = settings.getBoolean(KEY, VALUE);
        return act;
    }

    public static String getString(Context context, String KEY, String VALUE) {
        SharedPreferences settings = context.getSharedPreferences("PrefBIS", MODE_PRIVATE);
        // VALUE is returned when KEY is absent.
        String act = settings.getString(KEY, VALUE);
        return act;
    }

    public static void setString(Context context, String KEY, String VALUE) {
        SharedPreferences settings = context.getSharedPreferences("PrefBIS", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        // Synchronous commit; a later read from another component sees the value.
        prefsEditor.putString(KEY, VALUE).commit();
    }
}
