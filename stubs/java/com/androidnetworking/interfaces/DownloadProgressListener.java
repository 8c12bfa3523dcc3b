// Stand-in for the Fast Android Networking library, which is not served: download progress, called
// on the main thread. totalBytes is the answer's Content-Length, -1 when the server gives none.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
