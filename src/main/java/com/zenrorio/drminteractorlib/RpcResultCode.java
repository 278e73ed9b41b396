/*
 * RPC result codes: 0 for success, 1 for no connection, 2 for any other error.
 */
package com.zenrorio.drminteractorlib;

public class RpcResultCode {
    public static final int OK = 0;
    public static final int NO_CONNECT = 1;
    public static final int ERROR = 2;
}
