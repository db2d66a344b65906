// Stand-in for TapTap anti-addiction's UI: there is no real-name service here, so a startup finishes the
// check at once and calls the callback once.
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;

public class AntiAddictionUIKit {
    public static final int CHECK_FINISHED = 0;
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, Config config, AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startup(Activity activity, String userId, boolean useTapLogin) {
        callback.onCallback(CHECK_FINISHED, new HashMap<>());
    }
}
