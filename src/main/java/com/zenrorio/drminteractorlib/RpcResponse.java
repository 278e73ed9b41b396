package com.zenrorio.drminteractorlib;

/**
 * The answer to an RPC request that the native library makes through the app: an RpcResultCode and the body.
 */
public class RpcResponse {
    public int resultCode;
    public String body;

    public RpcResponse(int resultCode, String body) {
        this.resultCode = resultCode;
        this.body = body;
    }
}
