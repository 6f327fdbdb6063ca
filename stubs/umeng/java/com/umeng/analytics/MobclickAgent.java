// Plain stand-in for Umeng's analytics SDK (com.umeng.analytics), which no registry serves: it takes
// the calls the app makes and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    /**
     * Empty here, so no pending data is saved before exit.
     */
    public static void onKillProcess(Context context) {
    }
}
