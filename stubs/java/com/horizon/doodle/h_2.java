/*
 * Stand-in for the Doodle image loader, which no registry serves, under the names this app calls:
 * h_2.a(url) makes a request. Written from this app's calls alone.
 */
package com.horizon.doodle;

public final class h_2 {
    private h_2() {
    }

    public static o a(String url) {
        return new o(url);
    }
}
