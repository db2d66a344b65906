// Stand-in for TapTap's login SDK: there is no TapTap account here, so a login signs in a plain profile at
// once and tells the registered callback.
package com.taptap.sdk;

import android.app.Activity;

public class TapLoginHelper {
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Activity activity, String id) {
        clientId = id;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        currentProfile = new Profile("TapTap player", clientId + "-player");
        loginCallback.onLoginSuccess(new AccessToken());
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }
}
