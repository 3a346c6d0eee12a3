package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * Answers whether any network the system knows of is currently connected.
 */
public class NetworkChecker {

    public Context context;

    public NetworkChecker(Context c){
        this.context = c;
    }

    public boolean isConnected() {
            ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] redes = connMgr.getAllNetworks();

            // One network in the CONNECTED state is enough. No networks, or none connected, gives
            // false. A network that is gone by the time it is looked up has no info and is skipped.
            for (Network unaRed : redes) {
                NetworkInfo infoRed = connMgr.getNetworkInfo(unaRed);
                if (infoRed != null && infoRed.getState().equals( NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        return false;
    }

}
