// Stand-in for the Cocos2d-x engine's Java-to-script bridge: there is no script engine here, so each script
// sent to the game is logged under TAG, and that log is what reaches the script.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
