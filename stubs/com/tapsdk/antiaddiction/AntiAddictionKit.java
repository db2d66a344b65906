// Stand-in for TapTap anti-addiction's state: there is no real-name service here, so no user's age is known.
package com.tapsdk.antiaddiction;

public class AntiAddictionKit {
    public static int currentUserAgeLimit() {
        return -1;
    }
}
