/*
 * Stand-in for MobTech's MobSDK core (com.mob), which is not served: the privacy-policy grant the
 * SDK needs before it sends codes. Nothing is sent from here, so the grant is only accepted; the
 * codes are issued and checked by the cn.smssdk stand-in.
 */
package com.mob;

public class MobSDK {
    /**
     * Both arguments are ignored in this stub and the callback is never called, unlike MobSDK,
     * which reports whether the submission succeeded.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
