package com.mob;

import android.content.Context;

/**
 * Stand-in for MobTech's MobSDK (not served here): init(Context) and
 * submitPolicyGrantResult(..), as the app calls them. It keeps the application context and the
 * user's privacy-policy answer; there is no Mob service behind it.
 */
public final class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(Object callback, boolean granted) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
