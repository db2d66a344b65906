// Stand-in for QQ's constants: keys and request codes of this stand-in.
package com.tencent.connect.common;

public class Constants {
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_RESPONSE = "response";
    public static final int REQUEST_LOGIN = 0x5101;
    public static final int REQUEST_APPBAR = 0x5102;
    public static final int ERROR_JSON = -1;
    public static final int ERROR_NO_TOKEN = -2;
}
