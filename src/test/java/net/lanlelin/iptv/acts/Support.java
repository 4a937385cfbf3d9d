package net.lanlelin.iptv.acts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mob.play.igpatmve.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the playlist host stand-in once and drives the screens as a user would. */
final class Support {
    static final File LOG = new File("target/host.log");
    private static Process host;

    private Support() {
    }

    /** Starts the host on the proxy port of the surefire settings, unless it runs already. */
    static synchronized void startHost() throws Exception {
        if (host == null) {
            host = startHost(Integer.getInteger("http.proxyPort"), "stubs/host/data", LOG);
        }
    }

    static Process startHost(int port, String data, File log) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "stubs/host/PlaylistHost.java", String.valueOf(port), data)
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return process;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the playlist host did not start");
    }

    static int logMark() throws Exception {
        startHost();
        return LOG.exists() ? Files.readAllLines(LOG.toPath()).size() : 0;
    }

    /** The host's log lines since the mark that name the path. */
    static List<String> requests(int mark, String path) {
        return requests(LOG, mark, path);
    }

    static List<String> requests(File log, int mark, String path) {
        List<String> all;
        try {
            all = Files.readAllLines(log.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        List<String> found = new ArrayList<>();
        for (String line : all.subList(mark, all.size())) {
            if (line.contains(path)) found.add(line);
        }
        return found;
    }

    /** Runs the main looper and lets the background threads work until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(2);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    static RecyclerView grid(Activity activity, int id) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    static List<String> tileNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.rv_txt)).getText().toString());
        }
        return names;
    }

    static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.rv_txt)).getText().toString().equals(name)) return tile;
        }
        throw new AssertionError("no tile " + name + " in " + tileNames(grid));
    }

    /** Taps the tile and returns the intent it started. */
    static Intent open(Activity from, RecyclerView grid, String name) {
        tile(grid, name).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The app from its start: Accor with the country grid shown. */
    static ActivityController<Accor> start() throws Exception {
        startHost();
        ActivityController<Accor> accor = Robolectric.buildActivity(Accor.class).setup();
        grid(accor.get(), R.id.rv_countries);
        return accor;
    }

    /** From the start to the channel list of the country. */
    static ActivityController<Details> details(String country) throws Exception {
        Accor accor = start().get();
        Intent intent = open(accor, accor.findViewById(R.id.rv_countries), country);
        return Robolectric.buildActivity(Details.class, intent).setup();
    }

    /** From the start to the player of the channel. */
    static ActivityController<Stream> stream(String country, String channel) throws Exception {
        Details details = details(country).get();
        Intent intent = open(details, grid(details, R.id.rv_channels), channel);
        return Robolectric.buildActivity(Stream.class, intent).setup();
    }

    /** Points the app's addresses at another host for the task, then back at the usual one. */
    static void withProxyPort(int port, Callable task) throws Exception {
        String usual = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            task.call();
        } finally {
            System.setProperty("http.proxyPort", usual);
        }
    }

    interface Callable {
        void call() throws Exception;
    }

    /** A vertical or horizontal drag of the finger over the view, as fractions of its size. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = android.os.SystemClock.uptimeMillis();
        int w = view.getWidth();
        int h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int step = 1; step <= 10; step++) {
            float x = (x0 + (x1 - x0) * step / 10) * w;
            float y = (y0 + (y1 - y0) * step / 10) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The state view of the StateLayout that wraps the content and is shown now. */
    static View shownState(View content) {
        ViewGroup states = (ViewGroup) content.getParent();
        for (int i = 0; i < states.getChildCount(); i++) {
            if (shown(states.getChildAt(i))) return states.getChildAt(i);
        }
        return null;
    }
}
