// Stand-in for TapTap anti-addiction's callback.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
