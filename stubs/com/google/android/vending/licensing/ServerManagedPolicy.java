// Stand-in for the licence library's policy (the library is not served here); see README.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The stand-in licence server never grants access, so there is nothing for a policy to cache.
 */
public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
