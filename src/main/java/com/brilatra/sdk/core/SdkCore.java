/*
 * Runs the SDK's work from one shared instance. Game calls either open SDK screens or send JSON
 * through post, which tries each InnerAddresses address on a background thread and hands the reply
 * to a Callback on the main thread. Results reach the game as numbered events: fire finds each
 * registered receiver method whose Subscribe number matches and invokes it by reflection. Replies
 * are stored in LoginState, NoticeCache and SdkConfig, where the screens read them. login opens
 * the login screen only after initSdk has had a successful reply, since that reply sets the
 * initialized flag.
 */
package com.brilatra.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;

import com.brilatra.sdk.analytics.AnalyticsManager;
import com.brilatra.sdk.context.SdkContext;
import com.brilatra.sdk.data.LoginState;
import com.brilatra.sdk.data.NoticeCache;
import com.brilatra.sdk.data.SdkConfig;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.event.Subscribe;
import com.brilatra.sdk.model.result.NoticeInfo;
import com.brilatra.sdk.open.GameParamInfo;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.pay.PayChannel;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.ui.manager.FlowManager;
import com.brilatra.sdk.ui.manager.SdkUiManager;
import com.brilatra.sdk.util.LogUtil;
import com.brilatra.sdk.util.ResUtil;
import com.brilatra.sdk.util.ToastUtil;
import com.brilatra.sdk.util.UiHandler;
import com.evtelin.sdk.device.GpsLocator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's work behind MLWSdk: its server calls, screens and events.
 */
public class SdkCore {
    /**
     * The single instance that getInstance returns; the receiver list and the initialized flag
     * live on it.
     */
    private static final SdkCore instance = new SdkCore();
    /**
     * Request code sent with the location permission request; onRequestPermissionResult acts only
     * on results that carry it.
     */
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Copy-on-write, so a receiver unregistered during a dispatch does not break it.
     */
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    /**
     * Set only after a successful /init reply has been stored, and never reset here, not even by
     * logout; until then login answers with ON_LOGIN_FAILED.
     */
    private boolean initialized = false;

    /**
     * A server reply, or null when no address answered.
     */
    public interface Callback {
        /**
         * Always called on the main thread, because post hands the reply over through UiHandler.
         */
        void onResult(JSONObject reply);
    }

    public static SdkCore getInstance() {
        return instance;
    }

    /**
     * A receiver already in the list, compared by equals, is skipped, so registering twice still
     * delivers each event once.
     */
    public void registerReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Calls each receiver method subscribed to the event with the given arguments, on the main
     * thread once the calling method has returned.
     */
    public void fire(final int event, final Object... args) {
        UiHandler.post(new Runnable() {
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    // getDeclaredMethods covers only the receiver's own class, not inherited
                    // methods. A handler is matched by its Subscribe number alone, so its
                    // parameters must accept exactly the arguments fired: ON_LOGIN_SUCC passes a
                    // String, a boolean and a String.
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            // Lets private handler methods be invoked as well.
                            method.setAccessible(true);
                            method.invoke(receiver, args);
                        } catch (Exception e) {
                            // A handler whose parameters don't fit the arguments, or that throws,
                            // is only logged; delivery goes on to the other methods and receivers.
                            LogUtil.info("event " + event + " not delivered to " + method + ": " + e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts JSON to the first server address that answers, off the main thread; the reply comes
     * back on the main thread.
     */
    public void post(final String path, final JSONObject body, final Callback callback) {
        // HttpURLConnection blocks, and Android forbids network calls on the main thread, so each
        // request gets its own thread.
        new Thread(new Runnable() {
            public void run() {
                JSONObject reply = null;
                // Iterates over a copy, so the shared list can change while a request is in
                // flight. The first address whose send returns wins and later ones are not tried.
                // A reply with a non-zero code still counts as an answer; only exceptions, such as
                // a timeout, an HTTP error status or a body that isn't JSON, move on to the next
                // address. An empty list leaves reply null.
                for (String address : new ArrayList<>(InnerAddresses.addressList)) {
                    try {
                        reply = send(address + path, body);
                        break;
                    } catch (Exception e) {
                        LogUtil.info("no answer from " + address + ": " + e);
                    }
                }
                // Copied into a final local so the inner Runnable can capture it.
                final JSONObject result = reply;
                UiHandler.post(new Runnable() {
                    public void run() {
                        // The callback gets null when the list was empty or every address failed.
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static JSONObject send(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each address gets up to 5 s to connect and 10 s per read. For example, three addresses
        // that don't accept connections delay the null reply by about 15 s.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole body as one token. An empty body
            // throws NoSuchElementException, which post treats as no answer.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    public static boolean isOk(JSONObject reply) {
        // Success means a code field equal to 0. A missing code reads as -1 and counts as failure,
        // and so does null.
        return reply != null && reply.optInt("code", -1) == 0;
    }

    public static String message(JSONObject reply) {
        // Null means no address answered, and gets a fixed text. Otherwise the result is the
        // server's msg, or an empty string when the reply has none.
        return reply == null ? "网络连接失败，请稍后重试" : reply.optString("msg");
    }

    /**
     * A JSON object of the given names and values, in pairs.
     */
    public static JSONObject json(Object... namesAndValues) {
        // Names sit at even indexes and each value follows its name: json("account", "a",
        // "password", "b") gives two fields. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name, a repeated name keeps its last value, and the HashMap does not keep field
        // order.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    public void initSdk(Activity activity, SDKParams params) {
        // Context and resources are set up first, because the SDK's screens and stores read them
        // later.
        SdkContext.init(activity);
        ResUtil.init(activity);
        SdkConfig.setPortrait(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);
        // params must hold a GameParamInfo under gameParams; if it doesn't, getAppId throws here,
        // before any request is sent.
        GameParamInfo game = (GameParamInfo) params.get("gameParams");
        post("/init", json("appId", game.getAppId(), "appKey", game.getAppKey()), new Callback() {
            public void onResult(JSONObject reply) {
                if (!isOk(reply)) {
                    // The receiver gets the server's msg, or the fixed text when no address
                    // answered.
                    fire(SDKEventKey.ON_INIT_FAILED, message(reply));
                    return;
                }
                // optString gives an empty string for any field the server left out.
                SdkConfig.getInstance().set(reply.optString("weChat"), reply.optString("qq"),
                        reply.optString("userCenter"));
                List<NoticeInfo.NoticeItem> notices = new ArrayList<>();
                JSONArray array = reply.optJSONArray("notices");
                // A missing notices array leaves the list empty, and the empty list still replaces
                // the cached one.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject notice = array.optJSONObject(i);
                    notices.add(new NoticeInfo.NoticeItem(notice.optString("id"), notice.optString("title"),
                            notice.optString("info")));
                }
                NoticeCache.setNotices(notices);
                // Each top-level field of analytics is copied as it is; a missing object gives
                // AnalyticsManager an empty map.
                Map<String, Object> keys = new HashMap<>();
                JSONObject analytics = reply.optJSONObject("analytics");
                if (analytics != null) {
                    for (Iterator<String> it = analytics.keys(); it.hasNext(); ) {
                        String key = it.next();
                        keys.put(key, analytics.opt(key));
                    }
                }
                AnalyticsManager.getInstance().init(keys);
                // The flag is set before the success event is fired, so a receiver that calls
                // login from its ON_INIT_SUCC handler passes the check.
                initialized = true;
                fire(SDKEventKey.ON_INIT_SUCC);
            }
        });
    }

    public void login(Activity activity, SDKParams params) {
        if (!initialized) {
            // Fires an event instead of throwing, so the game learns of the refusal in its
            // ON_LOGIN_FAILED handler.
            fire(SDKEventKey.ON_LOGIN_FAILED, "SDK未初始化");
            return;
        }
        AtyLoginRegister.start(activity);
    }

    /**
     * Sends an account call (login, register) whose reply is a session. A session logs the account
     * in; a refusal shows the server's message and leaves the screen as it is.
     */
    public void accountLogin(final AtyLoginRegister screen, String path, final String account, final String password) {
        post(path, json("account", account, "password", password), new Callback() {
            public void onResult(JSONObject reply) {
                if (!isOk(reply)) {
                    ToastUtil.show(message(reply));
                    return;
                }
                // The session is stored before the event fires, so a handler that reads
                // LoginState.getSid sees it. The typed password is saved under the account name
                // and replaces any earlier entry for that name.
                LoginState.set(reply.optString("sid"), reply.optString("userId"));
                LoginState.saveAccount(screen, account, password);
                AnalyticsManager.getInstance().onLogin(userParams());
                // The event carries the sid, the authenticated flag (false when missing) and the
                // birthday string (empty when missing).
                fire(SDKEventKey.ON_LOGIN_SUCC, LoginState.getSid(), reply.optBoolean("authenticated"),
                        reply.optString("birthday"));
                // With overlay permission the login screen closes at once. Without it the
                // permission tip is shown, and its buttons close the screen later.
                if (Settings.canDrawOverlays(screen)) {
                    closeLogin(screen);
                } else {
                    screen.getNavigator().showPermissionTip();
                }
            }
        });
    }

    /**
     * Closes the login screen, then shows the notices or the floating button over the game.
     */
    public void closeLogin(Activity screen) {
        // finish closes only the login screen; the next UI is shown on the game activity saved in
        // SdkContext, not on the screen being closed.
        screen.finish();
        SdkUiManager.getInstance().show(SdkContext.getActivity());
    }

    /**
     * USER_ID is null before login and after logout.
     */
    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("USER_ID", LoginState.getUserId());
        return params;
    }

    /**
     * Adds the order id, the amount and the channel to the user fields. pay passes a null channel,
     * and queryOrder's PayChannel.of gives null for a name it doesn't know.
     */
    private Map<String, Object> payParams(String orderId, int money, PayChannel channel) {
        Map<String, Object> params = userParams();
        params.put("PAY_ORDER_ID", orderId);
        params.put("PAY_ORDER_MONEY", money);
        params.put("PAY_CHANNEL", channel);
        return params;
    }

    public void pay(final Activity activity, SDKParams params) {
        // PAY_INFO is copied, so adding sid leaves the game's PayInfo unchanged. A missing
        // PAY_INFO makes the HashMap constructor throw.
        Map<String, Object> order = new HashMap<>((Map<String, Object>) params.get("PAY_INFO"));
        order.put("sid", LoginState.getSid());
        post("/order", new JSONObject(order), new Callback() {
            public void onResult(JSONObject reply) {
                if (!isOk(reply)) {
                    ToastUtil.show(message(reply));
                    fire(SDKEventKey.ON_PAY_FAILURE);
                    return;
                }
                // The created order goes to analytics with 1 and no channel; queryOrder reports a
                // paid order with 2.
                AnalyticsManager.getInstance().onPay(1,
                        payParams(reply.optString("orderId"), reply.optInt("price"), null));
                // No pay event fires when the order is created; queryOrder fires one later.
                AtyMLH5.start(activity, AtyMLH5.TYPE_CHARGE, reply.optString("url"));
            }
        });
    }

    /**
     * Asks the server how an order whose charge page has closed ended.
     */
    public void queryOrder(final String orderId) {
        post("/orderState", json("sid", LoginState.getSid(), "orderId", orderId), new Callback() {
            public void onResult(JSONObject reply) {
                // There are four outcomes. No reply gives ON_PAY_UNKNOWN; an error code or state 2
                // gives ON_PAY_FAILURE; state 1 reports to analytics and gives ON_PAY_SUCC; any
                // other state, including a missing one (read as 0), gives ON_PAY_CANCEL.
                if (reply == null) {
                    fire(SDKEventKey.ON_PAY_UNKNOWN);
                } else if (!isOk(reply) || reply.optInt("state") == 2) {
                    fire(SDKEventKey.ON_PAY_FAILURE);
                } else if (reply.optInt("state") == 1) {
                    AnalyticsManager.getInstance().onPay(2, payParams(orderId, reply.optInt("price"),
                            PayChannel.of(reply.optString("channel"))));
                    fire(SDKEventKey.ON_PAY_SUCC);
                } else {
                    fire(SDKEventKey.ON_PAY_CANCEL);
                }
            }
        });
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        // EXTRA_INFO is copied in the same way as PAY_INFO in pay, so the game's map is not
        // changed.
        Map<String, Object> role = new HashMap<>((Map<String, Object>) params.get("EXTRA_INFO"));
        role.put("sid", LoginState.getSid());
        post("/role", new JSONObject(role), new Callback() {
            public void onResult(JSONObject reply) {
                // The result is only logged; no event reaches the game either way.
                LogUtil.debug("role data: " + (isOk(reply) ? "saved" : message(reply)));
            }
        });
    }

    public void logout(Activity activity, SDKParams params) {
        // Analytics gets the user id before clear wipes it.
        AnalyticsManager.getInstance().onLogout(userParams());
        LoginState.clear();
        FlowManager.getInstance().hide(activity);
        fire(SDKEventKey.ON_LOGOUT_SUCC);
    }

    public void exit(Activity activity, SDKParams params) {
        // The dialog can't be cancelled, so back or an outside tap won't dismiss it; the user must
        // pick one of the two buttons. The SDK doesn't close the game itself; it only fires
        // ON_EXIT_SUCC.
        new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fire(SDKEventKey.ON_EXIT_SUCC, "退出游戏");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fire(SDKEventKey.ON_EXIT_CANCELED, "取消退出");
                    }
                }).show();
    }

    public void showUserCenter(Activity activity) {
        // The sid is appended as a query parameter; with no session, string concatenation turns it
        // into the text null.
        AtyMLH5.start(activity, 1, SdkConfig.getInstance().getUserCenter() + "?sid=" + LoginState.getSid());
    }

    public void requestSDKPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Location is requested once if any result is granted, for example coarse only. If none is
        // granted, or the request code is a different one, nothing happens.
        for (int result : grantResults) {
            if (requestCode == PERMISSION_REQUEST && result == PackageManager.PERMISSION_GRANTED) {
                GpsLocator.getInstance(activity).requestLocation();
                return;
            }
        }
    }
}
