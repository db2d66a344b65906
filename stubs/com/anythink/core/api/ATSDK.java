// Stand-in for the AnyThink ad SDK's entry: there is no ad network here, so starting it sets nothing up.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
    }
}
