// Stand-in for QQ's login SDK: the QQ app is not here. A login starts the sign-in screen for a result, and
// the activity's result, handed back through onActivityResultData, goes to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Does nothing in this stub. QQ's SDK keeps this consent flag and holds back its calls until
     * it is granted.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }

    /**
     * Starts a plain intent for a result here, whereas QQ's SDK opens the QQ app or a web sign-in
     * page.
     */
    public void login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("appId", qqToken.getAppId());
        for (String key : params.keySet()) {
            intent.putExtra(key, String.valueOf(params.get(key)));
        }
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return;
        }
        String response = data.getStringExtra(Constants.KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(Constants.ERROR_JSON, "bad response: " + response));
        }
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
