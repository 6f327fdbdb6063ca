// Plain stand-in for Umeng's common SDK (com.umeng.commonsdk), which no registry serves: it keeps the
// configuration calls local, gives this install an id of its own and reports no OAID.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.UUID;

public class UMConfigure {
    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    private static String umid;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (umid == null) umid = UUID.randomUUID().toString();
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static String getUMIDString(Context context) {
        // Null before init; a fresh random UUID each process, not persisted as Umeng's id is.
        return umid;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
