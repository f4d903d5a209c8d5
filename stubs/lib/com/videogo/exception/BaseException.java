// Stand-in for the EZVIZ video SDK's exception (com.videogo.exception.BaseException), written for
// this project: no registry serves the SDK. Unchecked here, so the player stand-in can throw it.
package com.videogo.exception;

public class BaseException extends RuntimeException {
    private final int errorCode;
    private final String errorInfo;

    public BaseException(String errorInfo, int errorCode) {
        super(errorInfo);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
