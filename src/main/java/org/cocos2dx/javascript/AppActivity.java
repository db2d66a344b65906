/*
 * Game activity that, once the engine activity has set itself up, hands itself to
 * AndroidNativeJava to start the SDKs and passes every activity result on to it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidNativeJava.initSDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidNativeJava.onActivityResult(requestCode, resultCode, data);
    }
}
