// Stand-in for the Fast Android Networking library, which is not served: the failure handed to
// onError, with the body of a non-2xx answer or the I/O or parse failure as its message.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }
}
