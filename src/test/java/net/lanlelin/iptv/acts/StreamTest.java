/*
 * Robolectric tests of the player screen, started either through the country and channel screens
 * or directly with an address under the host's live path. They treat the live indicator becoming
 * visible as the sign that playback is ready. The host log and toasts are used to check request
 * headers and how the player exits at the end, after errors and without a network. Brightness and
 * volume are driven with simulated drags over the gesture layout. The controller field holds the
 * latest screen, so the After method can release its player.
 */
package net.lanlelin.iptv.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import mob.play.igpatmve.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StreamTest {
    /**
     * Every test sets this, either directly or through open.
     */
    private ActivityController<Stream> controller;

    @After
    public void releasePlayer() {
        // A screen that is already destroyed, as in the back test, is skipped. Any other screen
        // goes through pause, stop and destroy, so its player is released before the next test.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void playsTheChannel() throws Exception {
        int mark = Support.logMark();
        controller = Support.stream("Albania", "Alpha TV");
        Stream stream = controller.get();
        assertEquals("Alpha TV", ((TextView) stream.findViewById(R.id.tv_Title)).getText().toString());
        waitUntilReady(stream);
        List<String> asked = Support.requests(mark, "/live/alpha/index.m3u8");
        // The first request for the stream carries a desktop Chrome user agent.
        assertTrue(asked.get(0).contains("Chrome/87.0.4280.88"));
        // Once playback is ready, the progress view is hidden and the live indicator shows.
        assertFalse(Support.shown(stream.findViewById(R.id.progress_view)));
        assertTrue(Support.shown(stream.findViewById(R.id.iv_gif_live)));
    }

    @Test
    public void playsOtherAddressesProgressively() throws Exception {
        int mark = Support.logMark();
        // An address that isn't an .m3u8 playlist, here a plain audio file, must also reach the
        // ready state.
        Stream stream = open("tone.wav");
        waitUntilReady(stream);
        assertTrue(Support.requests(mark, "/live/tone.wav").get(0).contains("Chrome/87.0.4280.88"));
    }

    @Test
    public void closesWithAToastAfterTheFifthErrorInARow() throws Exception {
        int mark = Support.logMark();
        Stream stream = open("gone/index.m3u8");
        // The gone stream never plays, so the screen keeps trying until it finishes, with at least
        // five requests logged.
        Support.waitUntil(stream::isFinishing);
        assertEquals("This channel is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(Support.requests(mark, "/live/gone/index.m3u8").size() >= 5);
    }

    @Test
    public void goesBackAtTheEndOfPlayback() throws Exception {
        Stream stream = open("vod/index.m3u8");
        waitUntilReady(stream);
        // The vod stream ends on its own, and reaching its end finishes the screen.
        Support.waitUntil(stream::isFinishing);
    }

    @Test
    public void backButtonAndBackClose() throws Exception {
        Stream stream = open("alpha/index.m3u8");
        stream.findViewById(R.id.back_btn).performClick();
        assertTrue(stream.isFinishing());
        // The first screen is destroyed here because open replaces the controller that the After
        // method would release.
        controller.pause().stop().destroy();
        stream = open("alpha/index.m3u8");
        stream.onBackPressed();
        assertTrue(stream.isFinishing());
    }

    @Test
    public void closesWithAToastWithoutNetwork() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network, the screen finishes during setup, before any playback.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(open("alpha/index.m3u8").isFinishing());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragsSetBrightnessAndVolume() throws Exception {
        controller = Support.stream("Albania", "Alpha TV");
        Stream stream = controller.get();
        AudioManager audio = (AudioManager) stream.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts at 2, so the changes below can be told apart from the starting
        // value.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        View layout = stream.findViewById(R.id.ly_VG);
        View overlay = stream.findViewById(R.id.scl);

        stream.getWindow().getAttributes().screenBrightness = 0.2f;
        // A drag up the left half from 0.75 to 0.25 of the height covers half the height. It moves
        // brightness from 0.2 to the expected 0.7, so a full-height drag spans the whole 0-to-1
        // range.
        Support.drag(layout, 0.25f, 0.75f, 0.25f, 0.25f);
        assertEquals(0.7f, stream.getWindow().getAttributes().screenBrightness, 0.02f);
        assertTrue(Support.shown(overlay));
        assertEquals(R.drawable.brightness_w, icon(overlay));
        // A left-half drag changes only brightness, never the volume.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // An upward drag on the right half, from 0.9 to 0.1 of the height, raises the volume and
        // switches the icon, while brightness stays at 0.7.
        Support.drag(layout, 0.75f, 0.9f, 0.75f, 0.1f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(R.drawable.volume_higher_w, icon(overlay));
        assertEquals(0.7f, stream.getWindow().getAttributes().screenBrightness, 0.02f);
        // The overlay hides itself 1.5 seconds after its last show, and waitUntil advances the
        // looper past that.
        Support.waitUntil(() -> !Support.shown(overlay));
    }

    @Test
    public void gestureRules() throws Exception {
        Stream stream = open("alpha/index.m3u8");
        AudioManager audio = (AudioManager) stream.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        View layout = stream.findViewById(R.id.ly_VG);
        View overlay = stream.findViewById(R.id.scl);

        // a horizontal drag changes neither
        Support.drag(layout, 0.1f, 0.5f, 0.9f, 0.55f);
        assertFalse(Support.shown(overlay));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // a window that follows the system starts from the system brightness
        Settings.System.putInt(stream.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // With system brightness at 51, the start is 51/255 = 0.2, and a drag up by a tenth of the
        // height adds 0.1, giving the expected 0.3.
        Support.drag(layout, 0.25f, 0.5f, 0.25f, 0.4f);
        assertEquals(0.3f, stream.getWindow().getAttributes().screenBrightness, 0.02f);

        // down to nothing on the right half shows the muted icon
        Support.drag(layout, 0.75f, 0.1f, 0.75f, 0.9f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_off_w, icon(overlay));
    }

    @Test
    public void playsTheSameStreamAgainAfterLeavingAndComingBack() throws Exception {
        controller = Support.stream("Albania", "Alpha TV");
        Stream stream = controller.get();
        waitUntilReady(stream);
        // The player is read from the view before leaving, to compare with the one present after
        // coming back.
        Player before = ((PlayerView) stream.findViewById(R.id.video_view)).getPlayer();
        // the home button pauses and stops the screen; coming back restarts and resumes it
        controller.pause().stop();
        int mark = Support.logMark();
        controller.restart().resume();
        Player after = ((PlayerView) stream.findViewById(R.id.video_view)).getPlayer();
        // A different player object after the restart shows the screen built a new one.
        assertNotSame(before, after);
        Support.waitUntil(() -> after.getPlaybackState() == Player.STATE_READY);
        // The new player keeps the same address, and the log shows a fresh request made since the
        // mark taken before the restart.
        assertEquals("http://iptv.example/live/alpha/index.m3u8",
                after.getCurrentMediaItem().playbackProperties.uri.toString().trim());
        assertFalse(Support.requests(mark, "/live/alpha/index.m3u8").isEmpty());
    }

    private Stream open(String live) {
        // The title extra is just the path, which is enough for tests that don't check the title.
        Intent intent = new Intent().putExtra("url", "http://iptv.example/live/" + live).putExtra("title", live);
        controller = Robolectric.buildActivity(Stream.class, intent).setup();
        return controller.get();
    }

    private static void waitUntilReady(Stream stream) throws InterruptedException {
        // The live indicator stands for the ready state throughout these tests.
        Support.waitUntil(() -> Support.shown(stream.findViewById(R.id.iv_gif_live)));
    }

    private static int icon(View overlay) {
        // The icon is the overlay's first child, because ShowChangeLayout adds the image before
        // the progress bar.
        ImageView image = (ImageView) ((android.view.ViewGroup) overlay).getChildAt(0);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
