// Stand-in for the licence library's callback (the library is not served here); see README.
package com.google.android.vending.licensing;

/**
 * Receives the answer of a licence check. a(int) is the refusal with its reason (561: not
 * licensed); a() and b() are the other two answers, which this stand-in never gives.
 */
public interface LicenseCheckerCallback {
    void a(int reason);

    void a();

    void b();
}
