// Stand-in for the Fast Android Networking library, which is not served: listener for an answer
// read as String; called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
