/*
 * Bridges the Cocos2d-x script layer to Android services and the QQ, TapTap, ad and analytics
 * SDKs, all through static methods and static state shared by the whole process. initSDK must run
 * first because it stores the activity that every other method uses; startA later starts ads and
 * analytics. Calls from the script may come on any thread, so UI work is moved onto the main
 * thread. Results from logins, anti-addiction and rewarded video arrive in SDK callbacks, which
 * sendToTs turns into cc.NC.* script calls whose first argument is 1 for success and 0 for
 * failure.
 */
package org.cocos2dx.javascript;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state: every field and method is static, so the one activity stored by initSDK
 * serves all callers.
 */
public class AndroidNativeJava {
    private static final String TAG = "----TowerLog:"; // 打印日志的TAG
    /**
     * Set by initSDK and read by almost every method here, so none of them may run before initSDK.
     */
    private static AppActivity appActivity;
    private static AndroidNativeJava myNative = null;
    /**
     * Full-screen splash view added by initSDK and hidden by hideSplash.
     */
    private static ImageView sSplashBgImageView;

    // 震动 对象
    private static Vibrator myVibrator = null;

    //TalkingData 用到的平台ID 和 渠道ID
    private static final String TD_APP_ID = "YOUR_TALKINGDATA_APP_ID";
    private static final String TD_CHANNEL_ID = "TapTap";

    //广告支持用到的ID
    private static final String AT_APP_ID = "YOUR_ANYTHINK_APP_ID";

    private static final String AT_APP_KEY = "YOUR_ANYTHINK_APP_KEY";


    //广告ID
    private static final String AT_VIDEO_ID = "YOUR_ANYTHINK_VIDEO_PLACEMENT_ID";

    /**
     * Reset to false just before each show and set true only by onReward. onRewardedVideoAdClosed
     * reads it to choose the result, so a reward from an earlier ad can't count for the next one.
     */
    private static boolean isATVerify = false;
    private static boolean mATIsShow = false;
    private static boolean mATLoading = false;
    //广告接口
    private static ATRewardVideoAd mATRewardVideoAd;

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static Tencent mTencent;

    // QQ登录回调
    private static IUiListener loginListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) { // 登录成功
            // The response is cast to JSONObject and sent as its JSON text. escapeJs stops quotes
            // and backslashes in that text from ending the single-quoted script string.
            JSONObject message = (JSONObject) response; // 返回值为 JSONObject
            sendToTs("cc.NC.qqCallLogin(1,\'" + escapeJs(message.toString()) + "\')");
        }

        @Override
        public void onError(UiError uiError) { // 发生错误
            // Failure reasons are packed into the string: "1-" plus the error text, "2" for
            // cancel, and "3-" plus the warning code. This lets the script tell them apart with
            // one callback.
            sendToTs("cc.NC.qqCallLogin(0,\'1-" + escapeJs(uiError.toString()) + "\')");
        }

        @Override
        public void onCancel() { // 用户取消
            sendToTs("cc.NC.qqCallLogin(0,\'2\')");
        }

        @Override
        public void onWarning(int i) { // 未知情况 报错
            sendToTs("cc.NC.qqCallLogin(0,\'3-" + i + "\')");
        }
    };

    //TAPTAP相关
    private static final String TAP_ID = "YOUR_TAPTAP_CLIENT_ID";
    // 任何防沉迷回调都把当前用户的年龄限制回传给脚本
    private static AntiAddictionUICallback antiCallback = (code, extras) ->
            sendToTs("cc.NC.callAnti(0," + AntiAddictionKit.currentUserAgeLimit() + ")");


    /**
     * Reports TapTap login with the same 1/0 and code-string scheme as the QQ listener. On success
     * it sends the current profile as JSON, not the access token.
     */
    private static TapLoginHelper.TapLoginResultCallback loginCallback = new TapLoginHelper.TapLoginResultCallback() {

        @Override
        public void onLoginSuccess(AccessToken accessToken) {
            //登录
            sendToTs("cc.NC.tapCallLogin(1,\'" + escapeJs(TapLoginHelper.getCurrentProfile().toJsonString()) + "\')");
        }

        @Override
        public void onLoginCancel() {
            sendToTs("cc.NC.tapCallLogin(0,\'2\')");
        }

        @Override
        public void onLoginError(AccountGlobalError accountGlobalError) {
            sendToTs("cc.NC.tapCallLogin(0,\'1-" + escapeJs(accountGlobalError.getMessage()) + "\')");
        }
    };

    /**
     * The duration is in milliseconds. myVibrator is fetched by initSDK.
     */
    public static void vibrate(int mils) {
        myVibrator.vibrate(mils);
    }


    /**
     * The ad is shown on the main thread. A caller already on it shows at once; any other thread
     * posts the show to the UI queue.
     */
    public static void playVideo() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showATRewardAd();
        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showATRewardAd();
                }
            });
        }
    }

    private static void showATRewardAd() {
        // Only a preloaded ad from the auto-load pool set up in startA can be shown. If none is
        // ready, the script gets callVideo(0,0) at once instead of waiting for a load.
        if (ATRewardVideoAutoAd.isAdReady(AT_VIDEO_ID)) {
            // Clears any reward left over from the previous ad before the new one starts.
            isATVerify = false;
            ATRewardVideoAutoAd.show(appActivity, AT_VIDEO_ID, autoEventListener);
        } else {
            sendToTs("cc.NC.callVideo(0,0)");
        }
    }

    //激励视频广告回调
    static final ATRewardVideoAutoEventListener autoEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {}

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {}

        // A playback failure reports the same (0,0) as "no ad ready", so the script handles both
        // the same way.
        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + atAdInfo.toString());
            sendToTs("cc.NC.callVideo(0,0)");
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // The result is sent when the ad closes, not when the reward fires, so the script
            // resumes once the ad has left the screen. (1,-1) means the reward was earned; (0,-1)
            // means the ad closed without one.
            if (isATVerify)
                sendToTs("cc.NC.callVideo(1,-1)");
            else
                sendToTs("cc.NC.callVideo(0,-1)");
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {}

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            isATVerify = true;
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {}

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {}

        @Override
        public void onAgainReward(ATAdInfo atAdInfo) {}

        // A failed reward clears the flag, so the close that follows reports (0,-1).
        @Override
        public void onRewardFailed(ATAdInfo atAdInfo) {
            // 失败
            isATVerify = false;
        }

        @Override
        public void onAgainRewardFailed(ATAdInfo atAdInfo) {}
    };


    /**
     * Only the public_profile scope is requested. The outcome arrives through loginCallback, which
     * initSDK registers.
     */
    public static void tapLogin() {
        TapLoginHelper.startTapLogin(appActivity,
                "public_profile");
    }

    /**
     * Takes the game activity and must be the first call. TapLoginHelper.init comes before the
     * login callback is registered. The anti-addiction UI is set up with the same client id, with
     * the switch-account option turned off.
     */
    public static void initSDK(AppActivity app) {
        appActivity = app;
        myNative = new AndroidNativeJava();
        //震动 活动
        myVibrator = (Vibrator) appActivity.getSystemService(Service.VIBRATOR_SERVICE);
        mTencent = Tencent.createInstance(QQ_APP_ID, appActivity);
        Tencent.setIsPermissionGranted(true);

        //初始化 TapTap
        TapLoginHelper.init(appActivity, TAP_ID);
        //设置回调
        TapLoginHelper.registerLoginCallback(loginCallback);
        Config config = new Config.Builder()
                .withClientId(TAP_ID)
                .showSwitchAccount(false)
                .build();
        AntiAddictionUIKit.init(appActivity, config, antiCallback);

        sSplashBgImageView = new ImageView(appActivity);
        sSplashBgImageView.setImageResource(R.drawable.splash);
        sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // MATCH_PARENT on both axes plus FIT_XY stretches the splash image over the whole window,
        // ignoring its aspect ratio. addContentView places it on top of the content already shown.
        appActivity.addContentView(sSplashBgImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs only when the script calls it, apart from initSDK. ATSDK is initialised and started
     * before the reward-video auto-load pool is created for the single placement. Load results are
     * ignored here because readiness is checked at show time in showATRewardAd.
     */
    public static void startA() {
        ATSDK.init(appActivity, AT_APP_ID, AT_APP_KEY);
        ATSDK.start();

        ATRewardVideoAutoAd.init(appActivity, new String[]{AT_VIDEO_ID}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String s) {}

            @Override
            public void onRewardVideoAutoLoadFail(String s, AdError adError) {}
        });

        TalkingDataSDK.initSDK(appActivity, TD_APP_ID, TD_CHANNEL_ID, "");
        TalkingDataSDK.startA(appActivity);

    }


    /**
     * Views may only be changed on the UI thread, so this is always posted there. GONE hides the
     * splash and frees its layout space without removing it from the hierarchy.
     */
    public static void hideSplash() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sSplashBgImageView != null)sSplashBgImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets or clears the window flag that stops the screen from dimming while the game runs. The
     * change is posted to the UI thread.
     */
    public static void keepScreen(final boolean keepScreen) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepScreen) {
                    appActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    appActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }


    public static void playInter() {
        if (Looper.myLooper() == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * First tries the TapTap app by tying the market link to its package. If resolveActivity
     * returns null, no handler exists, so it falls back to the store web page in any viewer. If
     * neither resolves, or starting the activity throws, nothing happens and the script is not
     * told.
     */
    public static void rateNow() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + Cocos2dxHelper.getPackageName()));
            intent.setPackage("com.taptap");
            if (intent.resolveActivity(appActivity.getPackageManager()) != null) {//默认可以打开
                appActivity.startActivity(intent);
                return;
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.taptap.com/app/230810"));
                if (intent.resolveActivity(appActivity.getPackageManager()) != null) {//默认可以打开
                    appActivity.startActivity(intent);
                    return;
                }
            }
        } catch (android.content.ActivityNotFoundException anfe) {

        }
    }

    /**
     * Follows the same steps as rateNow: the store app first, then the web page, and silence if
     * neither opens.
     */
    public static void jumpUpdate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + Cocos2dxHelper.getPackageName()));
            intent.setPackage("com.taptap");
            if (intent.resolveActivity(appActivity.getPackageManager()) != null) {//默认可以打开
                appActivity.startActivity(intent);
                return;
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.taptap.com/app/230810"));
                if (intent.resolveActivity(appActivity.getPackageManager()) != null) {//默认可以打开
                    appActivity.startActivity(intent);
                    return;
                }
            }
        } catch (android.content.ActivityNotFoundException anfe) {

        }
    }


    /**
     * Asks for all scopes and allows QR-code login. The result reaches loginListener, either
     * directly or through onActivityResult when the login returns via the activity.
     */
    public static void qqLogin() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Constants.KEY_SCOPE, "all");
        map.put(Constants.KEY_QRCODE, true);
        mTencent.login(appActivity, loginListener, map);
    }

    /**
     * Loads the openid, token and expiry from an earlier login into mTencent before reading
     * getQQToken. The token used by UserInfo is built from them, so this order matters.
     */
    public static void qqUserInfo(String openId, String accessToken, String expiresIn) {
        mTencent.setOpenId(openId);
        mTencent.setAccessToken(accessToken, expiresIn);
        QQToken qqToken = mTencent.getQQToken();

        UserInfo info = new UserInfo(appActivity, qqToken); // 获取用户信息所需的 QQToken
        info.getUserInfo(new DefaultUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject userInfo = (JSONObject) response; // 返回用户信息的 JSONObject
                try {
                    // Removes double quotes from the nickname before it is sent; for example, a"b
                    // becomes ab. If the nickname is missing, the JSONException is only printed
                    // and the unchanged object is still sent.
                    userInfo.put("nickname", userInfo.get("nickname").toString().replaceAll("\"",""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendToTs("cc.NC.qqCallInfo(1,\'" + escapeJs(userInfo.toString()) + "\')");
            }

            @Override
            public void onError(UiError error) {
                sendToTs("cc.NC.qqCallInfo(0,\'1-" + escapeJs(error.toString()) + "\')");
            }

            @Override
            public void onCancel() {
                sendToTs("cc.NC.qqCallInfo(0,\'2\')");
            }

            @Override
            public void onWarning(int i) {
                sendToTs("cc.NC.qqCallInfo(0,\'3-" + i + "\')");
            }
        });

    }

    /**
     * Must be called from the activity's own onActivityResult. Only login and app-bar request
     * codes are passed on, so QQ results reach loginListener.
     */
    protected static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    /**
     * The outcome comes back through antiCallback, which always reports the current user's age
     * limit.
     */
    public static void antiAddiction(boolean anti, String id) {
        AntiAddictionUIKit.startup(appActivity, id, anti);
    }

    public static void sendRequest() {
        if (Looper.myLooper() == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    public static void showBanner() {
        if (Looper.myLooper() == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    public static void hideBanner() {
        if (Looper.myLooper() == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * When count is 0, the event is sent with no parameters and data is never parsed. Otherwise
     * data is turned into nested maps. If parsing throws, jsonToMap returns null and the event
     * goes out with no parameters, just as for count 0.
     */
    public static void sendData(String type, int count, String data) {
        if (count == 0) {
            TalkingDataSDK.onEvent(appActivity, type, null);
        } else {
            Map<String, Object> map = jsonToMap(data);
            TalkingDataSDK.onEvent(appActivity, type, map);
        }
    }


    /**
     * Turns JSON text into nested maps. Arrays become maps keyed by index strings, nested arrays
     * and objects recurse, and scalars become strings. For example, [5,{"a":true}] gives
     * {"0":"5","1":{"a":"true"}}. Text that starts with neither bracket is logged and gives an
     * empty map; a JSONException gives null.
     */
    private static Map<String, Object> jsonToMap(String json) {
        String tempStr = json.trim();
        Map<String, Object> hashMap = new HashMap<>();
        try {
            if (tempStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(tempStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object inObj = jsonArray.get(i);
                    if (inObj instanceof JSONArray || inObj instanceof JSONObject) {
                        // The nested value is passed back as its own JSON text, so each level is
                        // parsed again from a string.
                        hashMap.put(i + "", jsonToMap(inObj.toString().trim()));
                    } else {
                        hashMap.put(i + "", jsonArray.getString(i));
                    }
                }
            } else if (tempStr.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(tempStr);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object inObj = jsonObject.get(key);
                    if (inObj instanceof JSONArray || inObj instanceof JSONObject) {
                        hashMap.put(key, jsonToMap(inObj.toString().trim()));
                    } else {
                        // Scalar values, including JSON null (which becomes the text "null"), are
                        // stored as trimmed strings, so numbers and booleans lose their type.
                        hashMap.put(key, inObj.toString().trim());
                    }
                }
            } else {
                Log.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            hashMap = null;
        }

        return hashMap;
    }

    /**
     * The clipboard is written with the label "UUID". On the main thread this happens at once;
     * from any other thread the same steps are posted to the UI thread.
     */
    public static void copyString(String value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("UUID", value);
            clipboard.setPrimaryClip(clip);

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboardManager = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("UUID", value);
                    clipboardManager.setPrimaryClip(clipData);
                }
            });
        }
    }

    /**
     * Opens any URI with ACTION_VIEW, so web links and app schemes both work. If no app can handle
     * it, the exception is swallowed and the script is not told.
     */
    public static void jumpToWebOrApp(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        try {
            appActivity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    // 转义后才能安全放进脚本里用单引号括起的字符串
    private static String escapeJs(String str) {
        // For null input, null is returned, and string concatenation in the callers writes it as
        // the text null.
        if (str == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; otherwise the backslash added in
        // front of each quote would be doubled too. For example, it's\x becomes it\'s\\x.
        return str.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Script is evaluated through Cocos2dxJavascriptJavaBridge on the engine's GL thread. A call
     * from the main thread is posted there with runOnGLThread. A call from any other thread is
     * evaluated at once, on the assumption that it is already on the GL thread.
     */
    private static void sendToTs(final String str) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(str);
                }
            });
        } else {
            Cocos2dxJavascriptJavaBridge.evalString(str);
        }
    }
}
