// Stand-in for the Mob SMS SDK (cn.smssdk.SMSSDK), which no registry serves. No SMS is sent: each
// requested code is a random 4-digit number written to android.util.Log under the tag "SMSSDK",
// where a tester reads it, and only that code passes submitVerificationCode for its phone.
// Answers reach the registered EventHandlers on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new ArrayList<>();
    /** Last code sent, by "country phone". */
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static Handler mainHandler;

    /**
     * appKey and appSecret are ignored here, unlike the Mob SDK, which registers the app with
     * them; the only setup is the main-thread Handler that later answers are posted through.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(country + " " + phone, code);
        }
        Log.i(TAG, "验证码: " + code);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = codes.get(country + " " + phone);
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    private static void answer(final int event, final int result, final Object data) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> copy;
                synchronized (SMSSDK.class) {
                    copy = new ArrayList<>(handlers);
                }
                for (EventHandler handler : copy) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
