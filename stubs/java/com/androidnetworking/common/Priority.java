// Stand-in for the Fast Android Networking library, which is not served: request priority. It is
// accepted and ignored (requests run first come, first served).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
