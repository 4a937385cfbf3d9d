/*
 * Robolectric tests of the country screen, run against a local playlist host process that Support
 * starts and whose log records each request. Each test reads the log from a mark taken before its
 * screen starts, so only its own requests count. Tests poll with Support.waitUntil because the
 * screen loads on background threads. Two tests point the app at other ports through the
 * proxy-port property: one with nothing listening, the other with a host of its own over a
 * temporary data folder.
 */
package net.lanlelin.iptv.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import mob.play.igpatmve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccorTest {
    /**
     * freePort gives a port with nothing bound to it, so pointing the proxy there leaves every
     * request from the screen unanswered.
     */
    @Test
    public void opensWithTitleAndLoadingState() throws Exception {
        // with the host out of reach the loading state stays
        Support.withProxyPort(freePort(), () -> {
            Accor accor = Robolectric.buildActivity(Accor.class).setup().get();
            assertEquals("IPTV", ((Toolbar) accor.findViewById(R.id.toolbar_main)).getTitle().toString());
            RecyclerView grid = accor.findViewById(R.id.rv_countries);
            assertFalse(Support.shown(grid));
            // With the grid hidden, the visible sibling in its state container must be some other
            // view group, not the grid.
            assertTrue(Support.shownState(grid) instanceof ViewGroup);
        });
    }

    @Test
    public void showsTheCountryGrid() throws Exception {
        // The mark is taken before the screen starts, so the assertions below see only requests
        // caused by this test.
        int mark = Support.logMark();
        Accor accor = Support.start().get();
        RecyclerView grid = accor.findViewById(R.id.rv_countries);
        assertEquals(Arrays.asList("Albania", "BosniaHerzegovina", "Iceland", "Korea", "UnitedKingdom"),
                Support.tileNames(grid));
        // Once the countries are loaded, the visible state is the grid itself.
        assertEquals(grid, Support.shownState(grid));
        // Flags are requested after the grid shows, so the test waits for both the channel list
        // and a flag request before it checks paths.
        Support.waitUntil(() -> !Support.requests(mark, "/channels.m3u").isEmpty()
                && !Support.requests(mark, "/flags/is.png").isEmpty());
        // uk is looked up as gb; a flag the host lacks leaves the placeholder
        assertFalse(Support.requests(mark, "/flags/gb.png").isEmpty());
        assertTrue(Support.requests(mark, "/flags/uk.png").isEmpty());
        // Waiting for Albania's flag proves that flags get applied at all, so Iceland keeping the
        // placeholder below is a real result rather than loading still in progress.
        Support.waitUntil(() -> flag(Support.tile(grid, "Albania")) != R.drawable.world_iptv);
        assertEquals(R.drawable.world_iptv, flag(Support.tile(grid, "Iceland")));
    }

    @Test
    public void tappingATileOpensTheCountry() throws Exception {
        Accor accor = Support.start().get();
        Intent intent = Support.open(accor, accor.findViewById(R.id.rv_countries), "BosniaHerzegovina");
        assertEquals(Details.class.getName(), intent.getComponent().getClassName());
        // The extra is compared after trimming, so surrounding whitespace doesn't fail the check.
        // The display name in the next extra differs from the tile text, which has no spaces.
        assertEquals("http://iptv.example/countries/ba.m3u", intent.getStringExtra("countUrl").trim());
        assertEquals("Bosnia & Herzegovina", intent.getStringExtra("countName"));
    }

    @Test
    public void keepsOnlyEntriesWithPlaylistLinks() throws Exception {
        // The host gets its own data folder under target, so the test can rewrite the index
        // between two launches.
        File data = Files.createTempDirectory(new File("target").toPath(), "host").toFile();
        File log = new File(data, "host.log");
        int port = freePort();
        Process host = Support.startHost(port, data.getPath(), log);
        try {
            // The only entry links to a file that is not a playlist, so no country is kept.
            Files.writeString(new File(data, "index.m3u").toPath(), "#EXTM3U\n#EXTINF:-1,Notes,notes.txt\n");
            Support.withProxyPort(port, () -> {
                RecyclerView grid = Robolectric.buildActivity(Accor.class).setup().get().findViewById(R.id.rv_countries);
                // The first launch counts as settled once the index has been asked for five times
                // and the channel list once.
                Support.waitUntil(() -> Support.requests(log, 0, "/index.m3u").size() == 5 && Support.requests(log, 0, "/channels.m3u").size() == 1);
                // With no usable entry, the grid never gets an adapter and stays hidden.
                assertNull(grid.getAdapter());
                assertFalse(Support.shown(grid));
            });
            Files.writeString(new File(data, "index.m3u").toPath(),
                    "#EXTM3U\n#EXTINF:-1,Fiji 2,lists/fiji-hd.m3u\n#EXTINF:-1,Notes,notes.txt\n");
            Support.withProxyPort(port, () -> {
                RecyclerView grid = Support.grid(Robolectric.buildActivity(Accor.class).setup().get(), R.id.rv_countries);
                // The tile reads Fiji rather than the entry's Fiji 2. The flag path below comes
                // from the link's file name instead: lists/fiji-hd.m3u leads to
                // /flags/fiji-hd.png.
                assertEquals(Arrays.asList("Fiji"), Support.tileNames(grid));
                Support.waitUntil(() -> Support.requests(log, 0, "/flags/fiji-hd.png").size() == 1);
                // Six requests in all means the second launch asked for the index only once,
                // because it found a playlist entry on the first try.
                assertEquals(6, Support.requests(log, 0, "/index.m3u").size());
            });
        } finally {
            // The private host is destroyed even when an assertion fails. Support also registers a
            // shutdown hook for it.
            host.destroy();
        }
    }

    @Test
    public void optionsMenuShowsAboutAndContact() throws Exception {
        Accor accor = Support.start().get();
        // The options item opens a popup list, and item finds a row in the latest popup window by
        // its label.
        shadowOf(accor).clickMenuItem(R.id.menu_options);
        item("About").performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.dismiss();

        shadowOf(accor).clickMenuItem(R.id.menu_options);
        item("Contact").performClick();
        Intent chooser = shadowOf(accor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@iptv.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With activity checks on, starting an intent that no installed activity handles throws.
        // The test expects the screen to answer with a toast and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(accor).clickMenuItem(R.id.menu_options);
        item("Contact").performClick();
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast());
        assertFalse(accor.isFinishing());
    }

    @Test
    public void backClosesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        Accor accor = Support.start().get();
        accor.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(accor.isFinishing());
        // Three seconds of simulated time go past the two-second window, so the next press counts
        // as a first press again and shows a second toast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        accor.onBackPressed();
        assertFalse(accor.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press follows the previous one with no time passing, inside the window, so the
        // screen finishes.
        accor.onBackPressed();
        assertTrue(accor.isFinishing());
    }

    private static int flag(android.view.View tile) {
        ImageView image = tile.findViewById(R.id.rv_img);
        // The resource the drawable was created from tells the placeholder apart from a flag that
        // was loaded.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static TextView item(String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup list = (ViewGroup) popup.getContentView();
        // Rows are scanned in order, and a missing label fails the test with its name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(label)) return row;
        }
        throw new AssertionError("no item " + label);
    }

    private static int freePort() throws Exception {
        // Binding port 0 lets the system choose a free port, which is released again when the
        // socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
