// Stand-in for the Fast Android Networking library, which is not served: listener for the end of a
// download; called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
