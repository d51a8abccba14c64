/*
 * Exception whose public fields (code, display message, tip text, image resource and server-error
 * flag) are filled in by ExceptionHandle.handleException.
 */
package com.beldavik.http;

public class ResponseThrowable extends Exception {
    public int code;
    public String message;
    public boolean isServerErr;
    public String resTip;
    public int resId;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
