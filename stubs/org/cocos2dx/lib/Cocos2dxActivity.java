// Stand-in for the Cocos2d-x engine's activity: the engine is not here, so there is no GL view or thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    // With no GL thread, the task runs in place.
    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
