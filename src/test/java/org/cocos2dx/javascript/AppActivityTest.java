/*
 * Robolectric tests that drive AndroidNativeJava through a created AppActivity and check what
 * reaches the game and the platform. Messages sent to the script are read back from the evalString
 * log, and analytics records from the TalkingData log. Intents, clipboard, vibration and window
 * flags are read from Robolectric shadows. Script and event checks compare whole lists in call
 * order, so an extra or missing message fails them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.tencent.connect.common.Constants;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        // Echoes every log line to standard output, so the script and event messages being
        // compared are visible when a test fails.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume, so AppActivity.onCreate has
        // run initSDK before any test body.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Keeps only the message text, in the order it was logged under tag.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Scripts sent to the game, which the bridge stub records as log lines under its TAG.
     */
    private static List<String> script() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * The splash is expected as the first child of the content view, so anything added ahead of it
     * breaks these lookups.
     */
    private ImageView splash() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ImageView) content.getChildAt(0);
    }

    @Test
    public void startSetsUpTheSdksAndShowsTheSplash() {
        assertNotNull(AndroidNativeJava.mTencent);
        assertEquals(R.drawable.splash, shadowOf(splash().getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash().getVisibility());
    }

    @Test
    public void hideSplash() {
        AndroidNativeJava.hideSplash();
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void vibrate() {
        AndroidNativeJava.vibrate(300);
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void keepScreenFromTheScriptThread() {
        // keepScreen is called off the main thread and the main looper is idled before the check,
        // so the flag is expected to reach the window through a task on the UI thread.
        CompletableFuture.runAsync(() -> AndroidNativeJava.keepScreen(true)).join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Called on the main thread, the change is expected to apply without idling the looper.
        AndroidNativeJava.keepScreen(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Makes the shadow package manager resolve intent to an activity named packageName + ".Main",
     * so code that checks for a handler before starting finds one.
     */
    private void addHandler(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void rateNowOpensTheStoreAppElseTheWebPageElseNothing() {
        ShadowActivity shadow = shadowOf(activity);
        // With no handler registered, rateNow is expected to start nothing at all.
        AndroidNativeJava.rateNow();
        assertNull(shadow.getNextStartedActivity());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.com/app/230810"));
        addHandler(web, "browser");
        AndroidNativeJava.rateNow();
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.cocos2dx.javascript"));
        // Once a handler for the store link in the com.taptap package exists, it wins over the web
        // page, and jumpUpdate opens the same link. The store id is the app's own package.
        addHandler(store.setPackage("com.taptap"), "com.taptap");
        AndroidNativeJava.rateNow();
        AndroidNativeJava.jumpUpdate();
        // getNextStartedActivity removes what it returns, so the two calls take the rateNow and
        // jumpUpdate intents in turn.
        for (Intent started : List.of(shadow.getNextStartedActivity(), shadow.getNextStartedActivity())) {
            assertEquals(store.getData(), started.getData());
            assertEquals("com.taptap", started.getPackage());
        }
    }

    @Test
    public void copyString() {
        AndroidNativeJava.copyString("uuid-1");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("uuid-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void jumpToWebOrApp() {
        AndroidNativeJava.jumpToWebOrApp("https://example.com/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
    }

    @Test
    public void playVideoAfterStartAIsRewardedAndUsesTheAdUp() {
        // The first playVideo reports (1,-1) and the second (0,0): the stub uses up the shown ad
        // and posts its reload to the main looper, which this test never idles.
        AndroidNativeJava.startA();
        AndroidNativeJava.playVideo();
        AndroidNativeJava.playVideo();
        assertEquals(List.of("cc.NC.callVideo(1,-1)", "cc.NC.callVideo(0,0)"), script());
        assertEquals(List.of("start YOUR_TALKINGDATA_APP_ID TapTap"), logged(TalkingDataSDK.TAG));
    }

    @Test
    public void videoFailsOnPlayFailureAndOnARewardThatFailed() {
        ATAdInfo info = new ATAdInfo("placement");
        // Calls the listener directly. A play failure reports (0,0) at once, while onReward
        // followed by onRewardFailed reports nothing until the close, which then gives (0,-1).
        AndroidNativeJava.autoEventListener.onRewardedVideoAdPlayFailed(new AdError(), info);
        AndroidNativeJava.autoEventListener.onReward(info);
        AndroidNativeJava.autoEventListener.onRewardFailed(info);
        AndroidNativeJava.autoEventListener.onRewardedVideoAdClosed(info);
        assertEquals(List.of("cc.NC.callVideo(0,0)", "cc.NC.callVideo(0,-1)"), script());
    }

    @Test
    public void tapLogin() {
        // The expected JSON is the profile the TapTap stub signs in, sent with code 1.
        AndroidNativeJava.tapLogin();
        assertEquals(List.of("cc.NC.tapCallLogin(1,'{\"name\":\"TapTap player\",\"openid\":\"YOUR_TAPTAP_CLIENT_ID-player\"}')"),
                script());
    }

    private void qqLoginResult(int resultCode, String response) {
        AndroidNativeJava.qqLogin();
        // The QQ stub starts its sign-in screen for a result. Feeding the result back through the
        // shadow calls AppActivity.onActivityResult with the request code of that start.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, resultCode, new Intent().putExtra(Constants.KEY_RESPONSE, response));
    }

    @Test
    public void qqLogin() {
        qqLoginResult(Activity.RESULT_OK, "{\"openid\":\"o1\"}");
        assertEquals(List.of("cc.NC.qqCallLogin(1,'{\"openid\":\"o1\"}')"), script());
    }

    @Test
    public void qqLoginCancelBrokenResponseAndOtherRequests() {
        qqLoginResult(Activity.RESULT_CANCELED, null);
        qqLoginResult(Activity.RESULT_OK, "it's \\ broken");
        // Request code 1 is not the login's, so this result must send no script.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(Constants.KEY_RESPONSE, "{}"));
        // A cancel gives (0,'2'). The unparsable reply gives (0,'1-' + error), with the apostrophe
        // and backslash of it's \ broken escaped as \' and \\ so the text stays one single-quoted
        // script string.
        assertEquals(List.of("cc.NC.qqCallLogin(0,'2')",
                "cc.NC.qqCallLogin(0,'1-code: -1, msg: bad response: it\\'s \\\\ broken')"), script());
    }

    @Test
    public void qqUserInfoDropsDoubleQuotesFromTheNickname() {
        // The user info stub echoes the open id as the nickname, so the expected ab shows the
        // quote in a"b being removed.
        AndroidNativeJava.qqUserInfo("a\"b", "token", "7776000");
        assertEquals(List.of("cc.NC.qqCallInfo(1,'{\"ret\":0,\"nickname\":\"ab\"}')"), script());
    }

    @Test
    public void antiAddiction() {
        // The 0 and -1 match the anti-addiction stub, which finishes the check with code
        // CHECK_FINISHED and knows no age limit.
        AndroidNativeJava.antiAddiction(true, "user-1");
        assertEquals(List.of("cc.NC.callAnti(0,-1)"), script());
    }

    @Test
    public void sendDataTurnsTheDataIntoTheEventMap() {
        // Type 0 sends no parameters, so the map is null whatever the data.
        AndroidNativeJava.sendData("none", 0, "ignored");
        // Type 2 accepts surrounding spaces and turns a JSON array into a map keyed by index, with
        // nested objects becoming maps: [5,{"a":1}] gives {0=5, 1={a=1}}.
        AndroidNativeJava.sendData("nested", 2, " [5,{\"a\":1}] ");
        // Type 1 with text that is not JSON gives an empty map, but JSON that breaks off gives
        // null.
        AndroidNativeJava.sendData("text", 1, "plain");
        AndroidNativeJava.sendData("broken", 1, "{\"a\":");
        assertEquals(List.of("event none null", "event nested {0=5, 1={a=1}}", "event text {}", "event broken null"),
                logged(TalkingDataSDK.TAG));
    }
}
