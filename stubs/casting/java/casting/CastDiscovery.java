// Plain stand-in for casting-device discovery on the local network: a search finds the stand-in
// devices below, each reported on the main looper a short while after the search starts.
package casting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class CastDiscovery {

    public interface Listener {
        void onDeviceFound(CastDevice device);
    }

    /** How long a search takes to find the devices, in ms. */
    public static final long SEARCH_DELAY = 1500;

    private static final List<CastDevice> DEVICES = Arrays.asList(new CastDevice("客厅的电视"));

    public static List<CastDevice> devices() {
        return DEVICES;
    }

    public static void search(Context context, Listener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        for (CastDevice device : DEVICES) main.postDelayed(() -> listener.onDeviceFound(device), SEARCH_DELAY);
    }
}
