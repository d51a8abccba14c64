package com.beldavik.http;

/**
 * A response whose envelope code is not 0: carries the server code and the server's msg.
 */
public class ServerException extends RuntimeException {
    public int code;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
