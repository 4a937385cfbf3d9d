/*
 * Stand-in for the Doodle image loader, which no registry serves: Doodle.load(url) makes a
 * request. Written from this app's calls alone.
 */
package com.horizon.doodle;

public final class Doodle {
    private Doodle() {
    }

    public static Request load(String url) {
        return new Request(url);
    }
}
