/*
 * Stand-in for the Doodle image loader (see Doodle): one request. It shows the placeholder, downloads
 * the image in the background and sets it on the main thread; an empty or failing address leaves
 * the placeholder.
 */
package com.horizon.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Request {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private int placeholder;

    Request(String url) {
        this.url = url;
    }

    /** Sets the placeholder shown until the image arrives. */
    public Request placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** Loads the image into the view. */
    public void into(ImageView view) {
        view.setTag(url);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = download(url.trim());
            if (bitmap != null) {
                MAIN.post(() -> {
                    // a recycled view may have been given another address meanwhile
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
