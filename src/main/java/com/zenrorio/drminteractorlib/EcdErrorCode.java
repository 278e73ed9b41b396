/*
 * Integer result codes named for outcomes such as success, login needed, wrong data, lost
 * connection, device limits, SMS sent and an invalid pin. The 13xxx values are kept apart from the
 * 3xxx and 5xxx ones.
 */
package com.zenrorio.drminteractorlib;

public class EcdErrorCode {
    public static final int OK = 13001;
    public static final int NEED_LOGIN = 13002;
    public static final int WRONG_DATA = 13003;
    public static final int NO_CONNECTION = 13004;
    public static final int MORE_THAN_POSSIBLE_DEVICES = 3102;
    public static final int DEVICE_LOCKED = 3406;
    public static final int NEED_RELOGIN = 3401;
    public static final int SMS_SENT = 5009;
    public static final int LOGIN = 5004;
    public static final int INTERNAL_ERROR = 5005;
    public static final int INVALID_PIN = 5001;
}
