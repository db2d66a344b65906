// Stand-in for QQ's user info request: there is no QQ server here, so a token with an access token gets
// the user's info at once, with the open id standing in for the nickname that is not known; one without
// an access token gets an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.getAccessToken() == null) {
            listener.onError(new UiError(Constants.ERROR_NO_TOKEN, "no access token"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", token.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(Constants.ERROR_JSON, e.getMessage()));
        }
    }
}
