// Stand-in for the Fast Android Networking library, which is not served: the failure handed to
// onError. Code is the HTTP status of a non-2xx answer, 0 for an I/O or parse failure.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;

    public ANError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
