// Stand-in for the licence library's cache obfuscator (the library is not served here); see README.
package com.google.android.vending.licensing;

/**
 * Holds what the real obfuscator would key its cache with; the stand-in keeps no cache.
 */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
