// Stand-in for TapTap's login error.
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
}
