// Small working replacement for TalkingData analytics: there is no analytics server here, so each record
// (the session start and every event with its id and parameters) is a log line under TAG.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataSDK {
    public static final String TAG = "TalkingData";
    private static String appId;
    private static String channelId;

    public static void initSDK(Context context, String id, String channel, String custom) {
        appId = id;
        channelId = channel;
    }

    public static void startA(Context context) {
        Log.i(TAG, "start " + appId + " " + channelId);
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }
}
