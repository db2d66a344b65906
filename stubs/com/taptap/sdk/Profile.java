// Stand-in for TapTap's signed-in user profile.
package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
    private final String name;
    private final String openid;

    Profile(String name, String openid) {
        this.name = name;
        this.openid = openid;
    }

    /**
     * Gives only name and openid, unlike TapTap's profile, which also has avatar.
     */
    public String toJsonString() {
        try {
            return new JSONObject().put("name", name).put("openid", openid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
