/*
 * Robolectric tests of the channel screen. The screen is reached the way a user would, through
 * Support from the country grid, or started directly from an intent with a country name and
 * address. It merges the channels of the country's own list with those of an alternative list
 * whose address it derives from the country name. The tests check the merged entries, read by
 * reflection from the private list, and the requests the local host logs.
 */
package net.lanlelin.iptv.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import mob.play.igpatmve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Prefix of the stream addresses the host's lists give in these tests.
     */
    private static final String LIVE = "http://iptv.example/live/";

    @Test
    public void showsTheChannelsOfBothLists() throws Exception {
        int mark = Support.logMark();
        ActivityController<Details> controller = Support.details("Albania");
        Details details = controller.get();
        ActionBar bar = details.getSupportActionBar();
        assertEquals("Albania", bar.getTitle().toString());
        // The up arrow is on, and both it and the back key finish the screen below.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView grid = Support.grid(details, R.id.rv_channels);
        assertEquals(grid, Support.shownState(grid));
        // The names are compared as sets, so the test doesn't fix the order in which the two lists
        // fill the grid.
        assertEquals(new HashSet<>(Arrays.asList("Alpha TV", "Gone TV", "Beta News", "Film Night")),
                new HashSet<>(Support.tileNames(grid)));
        // each entry: stream address, language, logo and name; the alternative list's names are cleaned
        assertEquals(new HashSet<>(Arrays.asList(
                item("alpha/index.m3u8", "Albanian", "alpha", "Alpha TV"),
                item("gone/index.m3u8", "Albanian", "gone", "Gone TV"),
                item("beta/index.m3u8", "Albanian", "beta", "Beta News"),
                item("vod/index.m3u8", "English", "film", "Film Night"))), new HashSet<>(channels(details)));
        Support.waitUntil(() -> !Support.requests(mark, "/details").isEmpty());
        // the country's list answered at once, so it was asked for once
        assertEquals(1, Support.requests(mark, "/countries/al.m3u").size());

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
        // A fresh screen from the same intent checks the back key on its own, since the first
        // screen is already finishing.
        Details again = Robolectric.buildActivity(Details.class, details.getIntent()).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void tappingAChannelOpensThePlayer() throws Exception {
        Details details = Support.details("Korea").get();
        Intent intent = Support.open(details, Support.grid(details, R.id.rv_channels), "Hana TV");
        assertEquals(Stream.class.getName(), intent.getComponent().getClassName());
        assertEquals(LIVE + "gamma/index.m3u8", intent.getStringExtra("url").trim());
        assertEquals("Hana TV", intent.getStringExtra("title").trim());
    }

    @Test
    public void showsTheEmptyStateWhenNoChannelCame() throws Exception {
        int mark = Support.logMark();
        RecyclerView grid = Support.details("Iceland").get().findViewById(R.id.rv_channels);
        Support.waitUntil(() -> Support.shownState(grid) instanceof TextView);
        // By the time the empty text state shows, each list has been asked for exactly five times.
        assertEquals(5, Support.requests(mark, "/countries/is.m3u").size());
        assertEquals(5, Support.requests(mark, "/cat/iceland.m3u").size());
    }

    @Test
    public void nameRulesMakeTheAlternativeAddress() throws Exception {
        int mark = Support.logMark();
        // Each row pairs a country name with the alternative path it must produce. The expected
        // paths are lower case, with spaces turned into underscores, & into and, and apostrophes
        // and commas dropped: Cote d'Ivoire, West becomes cote_divoire_west. A few names are
        // replaced outright, such as Korea by south_korea.
        String[][] cases = {
                {"Korea", "/cat/south_korea.m3u"},
                {"United States of America", "/cat/usa.m3u"},
                {"United Kingdom", "/cat/uk.m3u"},
                {"Bosnia & Herzegovina", "/cat/bosnia_and_herzegovina.m3u"},
                {"Cote d'Ivoire, West", "/cat/cote_divoire_west.m3u"}};
        for (String[] rule : cases) {
            // Every screen gets the same country address, so the requests that differ between them
            // are the alternative ones.
            Intent intent = new Intent().putExtra("countUrl", "http://iptv.example/none.m3u").putExtra("countName", rule[0]);
            Robolectric.buildActivity(Details.class, intent).setup();
        }
        // All five screens are started before any waiting, so their requests may arrive in any
        // order.
        for (String[] rule : cases) {
            // The space after the path keeps a longer path that starts the same way from matching.
            Support.waitUntil(() -> !Support.requests(mark, rule[1] + " ").isEmpty());
        }
    }

    private static Details.M3u8Item item(String stream, String language, String logo, String name) {
        // The expected address and name end in a line break, matching how the screen keeps them.
        return new Details.M3u8Item(LIVE + stream + "\n", language, "http://iptv.example/logos/" + logo + ".png", name + "\n");
    }

    @SuppressWarnings("unchecked")
    private static List<Details.M3u8Item> channels(Details details) throws Exception {
        // The list field is private, so it is read through reflection, and renaming it breaks this
        // test.
        Field list = Details.class.getDeclaredField("m3u8ItemList");
        list.setAccessible(true);
        return (List<Details.M3u8Item>) list.get(details);
    }
}
