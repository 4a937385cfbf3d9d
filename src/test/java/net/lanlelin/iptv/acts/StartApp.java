package net.lanlelin.iptv.acts;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import mob.play.igpatmve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the playlist host stand-in, launches Accor with the proxy
 * setting pointing at it, waits until the grid is shown and prints what the screen shows.
 * Left out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Accor accor = Support.start().get();
        RecyclerView grid = accor.findViewById(R.id.rv_countries);
        StringBuilder screen = new StringBuilder("\n== screen ==\ntoolbar: ")
                .append(((Toolbar) accor.findViewById(R.id.toolbar_main)).getTitle());
        for (String name : Support.tileNames(grid)) {
            screen.append("\ntile: ").append(name);
        }
        System.out.println(screen.append("\n============"));
    }
}
