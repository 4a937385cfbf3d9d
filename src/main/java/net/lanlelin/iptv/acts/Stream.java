package net.lanlelin.iptv.acts;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.codec.StringTable;

import com.app.aimatedprogresslib.AnimatedLoadingIndicator;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TypeCastException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.HashMap;

import mob.play.igpatmve.R;

import net.lanlelin.iptv.helpers.BrightnessHelper;
import net.lanlelin.iptv.helpers.NetworkUtils;
import net.lanlelin.iptv.helpers.ShowChangeLayout;
import net.lanlelin.iptv.helpers.VideoGestureRelativeLayout;

import pl.droidsonroids.gif.GifImageView;

public final class Stream extends AppCompatActivity implements VideoGestureRelativeLayout.VideoGestureListener, VideoListener, Player.EventListener {
    private AudioManager mAudioManager;
    private int maxVolume;
    private int oldVolume;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    private float brightness = 1.0f;
    private BrightnessHelper mBrightnessHelper;
    private int errTryNum;
    private int currentWindow;
    private final Lazy<PlayerView> playerView = LazyKt.lazy(new PlayerViewInitializer());
    private SimpleExoPlayer player;
    private long playbackPosition;
    private boolean playWhenReady = true;
    private String url = StringTable.get(247);
    private String title = StringTable.get(248);
    private final String uaChromeDesktop = StringTable.get(249);
    private HashMap<Integer, View> viewCache;

    private MediaSource buildMediaSource(String url) {
        MediaSource mediaSource;
        if (StringsKt.contains(url, StringTable.get(244), false)) {
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(this.uaChromeDesktop);
            DefaultHlsDataSourceFactory hlsDataSourceFactory = new DefaultHlsDataSourceFactory(httpDataSourceFactory);
            mediaSource = (new HlsMediaSource.Factory(hlsDataSourceFactory)).createMediaSource(Uri.parse(url));
            Intrinsics.checkExpressionValueIsNotNull(mediaSource, StringTable.get(245));
        } else {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, this.uaChromeDesktop);
            mediaSource = (new ProgressiveMediaSource.Factory(dataSourceFactory)).createMediaSource(Uri.parse(url));
            Intrinsics.checkExpressionValueIsNotNull(mediaSource, StringTable.get(246));
        }

        return mediaSource;
    }

    private void playNoSub(String url) {
        MediaSource mediaSource = this.buildMediaSource(url);
        SimpleExoPlayer player = this.player;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        player.prepare(mediaSource, false, false);
        player = this.player;
        if (player == null) {
            Intrinsics.throwNpe();
        }

        player.setPlayWhenReady(true);
    }

    private PlayerView getPlayerView() {
        return this.playerView.getValue();
    }

    private void hideSystemUi() {
        FrameLayout playerView = this.getPlayerView();
        if (playerView == null) {
            Intrinsics.throwNpe();
        }

        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void initializePlayer() {
        if (this.player == null) {
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this));
            this.player = builder.build();
            SimpleExoPlayer player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.addVideoListener(this);
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.addListener(this);
            PlayerView playerView = this.getPlayerView();
            if (playerView == null) {
                Intrinsics.throwNpe();
            }

            playerView.setPlayer(this.player);
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.setPlayWhenReady(this.playWhenReady);
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.seekTo(this.currentWindow, this.playbackPosition);
            // a player built again after a release plays the stream from the saved place
            if (this.url.length() > 0) {
                this.playNoSub(this.url);
            }
        }
    }

    private void releasePlayer() {
        SimpleExoPlayer player;
        if (this.player != null) {
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            this.playbackPosition = player.getCurrentPosition();
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            this.currentWindow = player.getCurrentWindowIndex();
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            this.playWhenReady = player.getPlayWhenReady();
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.removeVideoListener(this);
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.removeListener(this);
            player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.release();
            this.player = null;
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        VideoListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        Intrinsics.checkParameterIsNotNull(e, StringTable.get(235));
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkParameterIsNotNull(e1, StringTable.get(238));
        Intrinsics.checkParameterIsNotNull(e2, StringTable.get(239));
        float c_progress = e1.getY() - e2.getY();
        VideoGestureRelativeLayout gestureLayout = (VideoGestureRelativeLayout) this.findCachedViewById(R.id.ly_VG);
        if (gestureLayout == null) {
            Intrinsics.throwNpe();
        }

        float percent = c_progress / (float) gestureLayout.getHeight();
        float target = this.brightness + percent;
        float clamped = target;
        if (target < (float) 0) {
            clamped = 0.0F;
        } else if (target > (float) 1) {
            clamped = 1.0F;
        }

        WindowManager.LayoutParams layoutParams = this.mLayoutParams;
        if (layoutParams == null) {
            Intrinsics.throwNpe();
        }

        layoutParams.screenBrightness = clamped;
        layoutParams = this.mLayoutParams;
        Window window = this.mWindow;
        if (window == null) {
            Intrinsics.throwNpe();
        }

        window.setAttributes(layoutParams);
        ShowChangeLayout changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
        if (changeLayout == null) {
            Intrinsics.throwNpe();
        }

        changeLayout.setProgress((int) (clamped * (float) 100));
        changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
        if (changeLayout == null) {
            Intrinsics.throwNpe();
        }

        changeLayout.setImageResource(R.drawable.brightness_w);
        changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
        if (changeLayout == null) {
            Intrinsics.throwNpe();
        }

        changeLayout.show();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Intrinsics.checkParameterIsNotNull(error, StringTable.get(229));
        ++this.errTryNum;
        int re_try = this.errTryNum;
        if (re_try == 5) {
            Toast.makeText(this, StringTable.get(230), Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            SimpleExoPlayer player = this.player;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            player.retry();
        }

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                AnimatedLoadingIndicator progressView = (AnimatedLoadingIndicator) this.findCachedViewById(R.id.progress_view);
                Intrinsics.checkExpressionValueIsNotNull(progressView, StringTable.get(231));
                progressView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                progressView = (AnimatedLoadingIndicator) this.findCachedViewById(R.id.progress_view);
                Intrinsics.checkExpressionValueIsNotNull(progressView, StringTable.get(232));
                progressView.setVisibility(View.GONE);
                GifImageView liveGif = (GifImageView) this.findCachedViewById(R.id.iv_gif_live);
                Intrinsics.checkExpressionValueIsNotNull(liveGif, StringTable.get(233));
                liveGif.setVisibility(View.VISIBLE);
                this.errTryNum = 0;
            case Player.STATE_IDLE:
            default:
                break;
            case Player.STATE_ENDED:
                super.onBackPressed();
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        Intrinsics.checkParameterIsNotNull(e, StringTable.get(243));
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkParameterIsNotNull(e1, StringTable.get(236));
        Intrinsics.checkParameterIsNotNull(e2, StringTable.get(237));
        VideoGestureRelativeLayout gestureLayout = (VideoGestureRelativeLayout) this.findCachedViewById(R.id.ly_VG);
        if (gestureLayout == null) {
            Intrinsics.throwNpe();
        }

        int ratio = gestureLayout.getHeight() / this.maxVolume;
        float v = e1.getY() - e2.getY();
        int currentVolume = (int) (v / (float) ratio + (float) this.oldVolume);
        AudioManager audioManager = this.mAudioManager;
        if (audioManager == null) {
            Intrinsics.throwNpe();
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        int percentage = (int) ((float) currentVolume * 1.0F / (float) this.maxVolume * (float) 100);
        ShowChangeLayout changeLayout;
        if (percentage >= 50) {
            changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
            if (changeLayout == null) {
                Intrinsics.throwNpe();
            }

            changeLayout.setImageResource(R.drawable.volume_higher_w);
        } else if (percentage > 0) {
            changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
            if (changeLayout == null) {
                Intrinsics.throwNpe();
            }

            changeLayout.setImageResource(R.drawable.volume_lower_w);
        } else {
            changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
            if (changeLayout == null) {
                Intrinsics.throwNpe();
            }

            changeLayout.setImageResource(R.drawable.volume_off_w);
        }

        changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
        if (changeLayout == null) {
            Intrinsics.throwNpe();
        }

        changeLayout.setProgress(percentage);
        changeLayout = (ShowChangeLayout) this.findCachedViewById(R.id.scl);
        if (changeLayout == null) {
            Intrinsics.throwNpe();
        }

        changeLayout.show();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
        Intrinsics.checkParameterIsNotNull(e, StringTable.get(242));
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkParameterIsNotNull(e1, StringTable.get(240));
        Intrinsics.checkParameterIsNotNull(e2, StringTable.get(241));
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onRenderedFirstFrame() {
        VideoListener.super.onRenderedFirstFrame();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stream);
        this.initializePlayer();
        this.hideSystemUi();
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
            this.finish();
            Toast.makeText(this, StringTable.get(217), Toast.LENGTH_SHORT).show();
            return;
        }

        VideoGestureRelativeLayout gestureLayout = (VideoGestureRelativeLayout) this.findCachedViewById(R.id.ly_VG);
        if (gestureLayout == null) {
            Intrinsics.throwNpe();
        }

        gestureLayout.setVideoGestureListener(this);
        Object systemService = this.getSystemService(StringTable.get(218));
        if (systemService == null) {
            throw new TypeCastException(StringTable.get(219));
        } else {
            this.mAudioManager = (AudioManager) systemService;
            AudioManager audioManager = this.mAudioManager;
            if (audioManager == null) {
                Intrinsics.throwNpe();
            }

            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.mBrightnessHelper = new BrightnessHelper(this);
            this.mWindow = this.getWindow();
            Window window = this.mWindow;
            if (window == null) {
                Intrinsics.throwNpe();
            }

            this.mLayoutParams = window.getAttributes();
            WindowManager.LayoutParams layoutParams = this.mLayoutParams;
            if (layoutParams == null) {
                Intrinsics.throwNpe();
            }

            this.brightness = layoutParams.screenBrightness;
            Intent intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, StringTable.get(220));
            Bundle extras = intent.getExtras();
            if (extras == null) {
                Intrinsics.throwNpe();
            }

            String extra = extras.getString(StringTable.get(221));
            if (extra == null) {
                Intrinsics.throwNpe();
            }

            this.url = extra;
            intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, StringTable.get(222));
            extras = intent.getExtras();
            if (extras == null) {
                Intrinsics.throwNpe();
            }

            extra = extras.getString(StringTable.get(223));
            if (extra == null) {
                Intrinsics.throwNpe();
            }

            this.title = extra;
            TextView titleView = (TextView) this.findCachedViewById(R.id.tv_Title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, StringTable.get(224));
            titleView.setText(StringsKt.replace(StringsKt.replace(this.title, StringTable.get(225), StringTable.get(226), false), StringTable.get(227), StringTable.get(228), false));
            this.playNoSub(this.url);
            ((ImageButton) this.findCachedViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Stream.this.finish();
                }
            });
        }
    }

    @Override
    public void onDown(MotionEvent e) {
        Intrinsics.checkParameterIsNotNull(e, StringTable.get(234));
        AudioManager audioManager = this.mAudioManager;
        if (audioManager == null) {
            Intrinsics.throwNpe();
        }

        this.oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        WindowManager.LayoutParams layoutParams = this.mLayoutParams;
        if (layoutParams == null) {
            Intrinsics.throwNpe();
        }

        this.brightness = layoutParams.screenBrightness;
        // -1 means the window follows the system brightness, so read it from the helper
        if (this.brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            BrightnessHelper brightnessHelper = this.mBrightnessHelper;
            if (brightnessHelper == null) {
                Intrinsics.throwNpe();
            }

            this.brightness = (float) brightnessHelper.getBrightness() / (float) 255;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.hideSystemUi();
        this.initializePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.initializePlayer();
        this.hideSystemUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.releasePlayer();
    }

    final class PlayerViewInitializer extends Lambda<PlayerView> implements Function0<PlayerView> {
        PlayerViewInitializer() {
            super(0);
        }

        @Override
        public final PlayerView invoke() {
            return Stream.this.findViewById(R.id.video_view);
        }
    }
}
