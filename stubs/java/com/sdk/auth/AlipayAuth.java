// Stand-in for the Alipay sign-in SDK (not served here): hands back a fresh one-time auth code.
package com.sdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.UUID;

public class AlipayAuth {
    public interface Callback { void onAuth(String code); }

    public static void authorize(Activity activity, Callback callback) {
        String code = "ali_" + UUID.randomUUID().toString().replace("-", "");
        Log.i("AlipayAuth", "auth code " + code);
        new Handler(Looper.getMainLooper()).post(() -> { if (callback != null) callback.onAuth(code); });
    }
}
