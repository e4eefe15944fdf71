// Stand-in for AMapLocException of the AMap location SDK (com.amap.api.location.core), which no registry serves.
package com.amap.api.location.core;

/**
 * Error of a fix: code 0 means none.
 */
public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
