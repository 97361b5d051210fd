// Stand-in for the licence library's checker and its licence server (not served here); see README.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A licence server that always refuses: every check answers "not licensed" (561) on the main
 * thread, as the server's reply would arrive. No key is read and nothing can pass the check.
 */
public class LicenseChecker {
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(561); // not licensed
            }
        });
    }
}
