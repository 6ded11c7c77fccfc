// Stand-in for the Facebook SDK (sign-in and app-events service), which is not rebuilt here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Empty here, unlike the real SDK setup.
     */
    public static void sdkInitialize(Context context) {
    }
}
