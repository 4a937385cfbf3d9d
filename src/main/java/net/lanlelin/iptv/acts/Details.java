/*
 * Shows the channels of one category. onCreate reads a category address and name from the starting
 * intent, derives a second playlist address from the name, and launches LoadChannels on the main
 * dispatcher. LoadChannels runs ChAsync and AltAsync on the IO dispatcher; each downloads a
 * playlist with getM3u, splits it into entries and merges the parsed M3u8Item values into the
 * shared m3u8ItemList. After both finish, the list is shuffled and passed to populate, which binds
 * it to a wrapping flexbox RecyclerView whose items open Stream with the entry's url and title. A
 * StateLayout around the list shows loading until then, or empty when nothing was parsed.
 */
package net.lanlelin.iptv.acts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lxj.statelayout.StateLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import mob.play.igpatmve.R;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.codec.StringTable;

public class Details extends AppCompatActivity {

    /** Downloads the whole response body of the given address as UTF-8 text. */
    private final String getM3u(String contentUrl) throws IOException {
        // contentUrl must use http or https for the cast to HttpURLConnection to hold.
        HttpURLConnection connection = (HttpURLConnection) new URL(contentUrl).openConnection();
        try {
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // streamCause and readerCause keep the exception in flight, so closeFinally attaches a
            // close failure to it as suppressed instead of replacing it.
            Throwable streamCause = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
                Throwable readerCause = null;
                try {
                    return TextStreamsKt.readText(inputStreamReader);
                } catch (Throwable throwable) {
                    readerCause = throwable;
                    throw throwable;
                } finally {
                    // The reader closes first, then the stream in the outer finally, and the
                    // connection is disconnected last, even when reading throws.
                    CloseableKt.closeFinally(inputStreamReader, readerCause);
                }
            } catch (Throwable throwable) {
                streamCause = throwable;
                throw throwable;
            } finally {
                CloseableKt.closeFinally(inputStream, streamCause);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Resolved once, on the first getRvChannels call, through RvChannelsInitializer.
     */
    private final Lazy<RecyclerView> rvChannels;
    /**
     * Null until onCreate sets it; LoadChannels checks for null before switching states.
     */
    private StateLayout stateLayout;
    /**
     * Created on the first findCachedViewById call; maps view ids to the views found for them.
     */
    private HashMap<Integer, View> viewCache;

    private final void populate(final ArrayList<M3u8Item> list) {
        // Builds a new adapter over list and attaches it to the channel RecyclerView.
        SlimAdapter.create()
                .updateData(list)
                .register(R.layout.rv_item, new SlimInjector<M3u8Item>() {
                    @Override public final void onInject(final M3u8Item item, IViewInjector<IViewInjector<?>> injector) {
                        FrameLayout layout = (RoundRectView) injector.findViewById(R.id.rv_item);
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        // flexGrow 1 lets items in a flexbox row stretch into leftover width; the
                        // check skips this when another layout manager lays out the item.
                        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                            ((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(1.0F);
                        }
                        // The displayed title goes through two literal replacements applied in
                        // order; the intent extras below still get the unmodified title.
                        injector.text(R.id.rv_txt, StringsKt.replace(StringsKt.replace(item.getTitle(), StringTable.get(124), StringTable.get(125), false), StringTable.get(126), StringTable.get(127), false))
                            .with(R.id.rv_img, new LogoLoader<>(item));
                        // item is captured per binding, so each click opens Stream with the url
                        // and title of the entry bound to that view at that moment.
                        injector.clicked(R.id.rv_item, new View.OnClickListener() {
                            @Override public final void onClick(View view) {
                                Intent intent = new Intent(Details.this, Stream.class);
                                intent.putExtra(StringTable.get(121), item.getUrl());
                                intent.putExtra(StringTable.get(122), item.getTitle());
                                Details.this.startActivity(intent);
                            }
                        });
                    }
                })
                .attachTo(getRvChannels());
    }

    /**
     * Marker strings for the parsers: EXTINF splits a playlist into entries, tvgLanguage, tvgLogo
     * and m3u8 pick the kind of block, and http both splits out and re-prefixes stream addresses.
     */
    private final String EXTINF = StringTable.get(157);
    private final String tvgLanguage = StringTable.get(158);
    private final String tvgLogo = StringTable.get(159);
    private final String m3u8 = StringTable.get(160);
    private final String http = StringTable.get(161);
    /**
     * iptvCatStart and iptvCatEnd enclose the normalized category name to form countUrlPlus in
     * onCreate; bitDetails is the address DetailsRequest fetches.
     */
    private final String iptvCatStart = StringTable.get(162);
    private final String iptvCatEnd = StringTable.get(163);
    private final String bitDetails = StringTable.get(164);

    /**
     * Defaults only; onCreate overwrites countUrl and countName from the intent and rebuilds
     * countUrlPlus before LoadChannels reads them.
     */
    private String countUrl;
    private String countName;
    private String countUrlPlus;

    /**
     * m3u8ItemList is the merged list shown on screen; m3u8ItemList0 and m3u8ItemList1 are
     * per-loader buffers filled only by ChAsync and AltAsync respectively.
     */
    private final ArrayList<M3u8Item> m3u8ItemList;
    private final ArrayList<M3u8Item> m3u8ItemList0;
    private final ArrayList<M3u8Item> m3u8ItemList1;

    public Details() {
        // decoded but never stored
        StringTable.get(165);
        StringTable.get(166);
        StringTable.get(167);
        countUrl = StringTable.get(168);
        countName = StringTable.get(169);
        countUrlPlus = StringTable.get(170);
        m3u8ItemList = new ArrayList<>();
        m3u8ItemList0 = new ArrayList<>();
        m3u8ItemList1 = new ArrayList<>();
        // Lazy so the view is looked up only when first needed, which in onCreate is after
        // setContentView.
        rvChannels = LazyKt.lazy(new RvChannelsInitializer());
    }

    /**
     * The first call must come after setContentView, because the lazy keeps whatever findViewById
     * returned, null included.
     */
    private final RecyclerView getRvChannels() {
        return this.rvChannels.getValue();
    }

    /**
     * Lookups are cached by id. A null result is stored but reads back like a miss, so that id is
     * searched again on the next call.
     */
    public View findCachedViewById(int index) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(index);
        if (view == null) {
            view = findViewById(index);
            viewCache.put(index, view);
        }
        return view;
    }

    /**
     * Back closes the screen the same way the toolbar up button does in onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() { this.finish();}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar_de));

        // Both flags show an up arrow in the toolbar, handled in onOptionsItemSelected.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.setDisplayShowHomeEnabled(true);

        // Wrapping the RecyclerView resolves getRvChannels for the first time; loading stays
        // visible until LoadChannels switches to content or empty.
        StateLayout stateLayout = new StateLayout(this);
        StateLayout.config(stateLayout, R.layout.state_loading, R.layout.state_empty, 0, false, 0L, false, null, 124, null);
        stateLayout.wrap(getRvChannels());
        stateLayout.showLoading();
        this.stateLayout = stateLayout;

        // Rows wrap, with space around the items; with the flexGrow that populate sets, the items
        // stretch to fill each row.
        FlexboxLayoutManager flexbox = new FlexboxLayoutManager(this);
        flexbox.setFlexWrap(FlexWrap.WRAP);
        flexbox.setFlexDirection(FlexDirection.ROW);
        flexbox.setJustifyContent(JustifyContent.SPACE_AROUND);
        RecyclerView rvChannels = getRvChannels();
        rvChannels.setLayoutManager(flexbox);

        // The starting intent must carry extras, since getExtras is used without a null check; a
        // missing key becomes the text null through String.valueOf.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        this.countUrl = String.valueOf(extras.get(StringTable.get(130)));
        intent = getIntent();
        Bundle extras1 = intent.getExtras();
        this.countName = String.valueOf(extras1.get(StringTable.get(132)));
        // The title shows the name as received, before the normalization below.
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(this.countName);
        }

        // The name is normalized with one literal replacement, then lower-cased in the English
        // locale so the result does not depend on the device language.
        String lowerCase = StringsKt.replace(this.countName, StringTable.get(133), StringTable.get(134), false);
        Locale locale = Locale.ENGLISH;
        lowerCase = lowerCase.toLowerCase(locale);
        this.countName = lowerCase;
        // The first matching substring wins and replaces the whole name with a fixed category. The
        // third test ignores case; the first two match the lower-cased text only.
        if (StringsKt.contains(this.countName, StringTable.get(138), false)) {
            this.countName = StringTable.get(139);
        } else if (StringsKt.contains(this.countName, StringTable.get(140), false)) {
            this.countName = StringTable.get(141);
        } else if (StringsKt.contains(this.countName, StringTable.get(142), true)) {
            this.countName = StringTable.get(143);
        }

        // countUrlPlus is iptvCatStart, then the normalized name lower-cased again, then
        // iptvCatEnd, followed by three literal replacements applied in order.
        StringBuilder sb = new StringBuilder();
        sb.append(iptvCatStart);
        String str = this.countName;
        locale = Locale.ENGLISH;
        str = str.toLowerCase(locale);
        sb.append(str);
        sb.append(iptvCatEnd);

        this.countUrlPlus = sb.toString();
        this.countUrlPlus = StringsKt.replace(this.countUrlPlus, StringTable.get(147), StringTable.get(148), false);
        this.countUrlPlus = StringsKt.replace(this.countUrlPlus, StringTable.get(149), StringTable.get(150), false);
        this.countUrlPlus = StringsKt.replace(this.countUrlPlus, StringTable.get(151), StringTable.get(152), false);

        // Launched in GlobalScope on the main dispatcher, so the loading is not tied to this
        // activity's lifetime, and the UI updates at its end run on the main thread.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadChannels(null));
    }

    /**
     * Immutable playlist entry. equals and hashCode compare all four fields, so identical entries
     * from the two sources are equal, though both stay in the merged list.
     */
    public static final class M3u8Item {

        public M3u8Item(String url, String tvgName, String tvgLogo, String title) {
            this.url = url;
            this.tvgName = tvgName;
            this.tvgLogo = tvgLogo;
            this.title = title;
        }

        public final String getTvgLogo() { return this.tvgLogo; }

        public final String getTitle() { return this.title;}

        public final String getUrl() { return this.url; }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;

            if (object instanceof M3u8Item) {
                M3u8Item item = (M3u8Item) object;
                if (Intrinsics.areEqual(this.url, item.url) && Intrinsics.areEqual(this.tvgName, item.tvgName) && Intrinsics.areEqual(this.tvgLogo, item.tvgLogo) && Intrinsics.areEqual(this.title, item.title)) return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the fields with multiplier 31 and counts null as 0; an entry with all four
            // fields null hashes to 0.
            int result = this.url != null ? this.url.hashCode() : 0;
            result = 31 * result + (this.tvgName != null ? this.tvgName.hashCode() : 0);
            result = 31 * result + (this.tvgLogo != null ? this.tvgLogo.hashCode() : 0);
            result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return StringTable.get(82) + this.url + StringTable.get(83) + this.tvgName + StringTable.get(84) + this.tvgLogo + StringTable.get(85) + this.title + StringTable.get(86);
        }

        private final String url;
        /**
         * tvgName has no getter; only equals, hashCode and toString use it.
         */
        private final String tvgName;
        private final String tvgLogo;
        private final String title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is handled here, and it finishes the activity as back does.
        if (menuItem.getItemId() != android.R.id.home) return super.onOptionsItemSelected(menuItem);
        finish();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the slide animation pair as this activity leaves the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Supplies the lazy value of rvChannels by looking up rv_channels in the current content view.
     */
    final class RvChannelsInitializer extends Lambda<RecyclerView> implements Function0<RecyclerView> {
        RvChannelsInitializer() { super(0); }

        @Override
        public final RecyclerView invoke() { return Details.this.findViewById(R.id.rv_channels); }
    }

    /** Loads both playlists in parallel, then shows the merged channel list. */
    final class LoadChannels extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * Set by create from the value passed in; at label 0 it is the scope for both loaders and
         * for the final request.
         */
        private CoroutineScope scope;
        /**
         * The saved fields keep the scope and both Deferred handles across suspension. label records
         * where to resume: 0 is the start, 1 is after the first wait and 2 is after the second.
         */
        Object savedScope;
        Object savedChAsync;
        Object savedAltAsync;
        int label;

        /** Requests the details address; the response is ignored. */
        final class DetailsRequest extends SuspendLambda implements Function2<Object, Object, Object> {
            private CoroutineScope scope;
            int label;

            DetailsRequest(Continuation completion) { super(2, completion); }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                DetailsRequest instance = new DetailsRequest(completion);
                instance.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) instance;
            }

            @Override
            public final Object invoke(Object value, Object completion) { return ((DetailsRequest) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE); }

            @Override
            public final Object invokeSuspend(Object result) {
                Object response;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // There are no suspension points, so label 0 is the only valid state.
                if (this.label != 0) throw new IllegalStateException(StringTable.get(87));

                ResultKt.throwOnFailure(result);
                try {
                    // Any exception turns the result into Unit; LoadChannels never awaits this
                    // result.
                    response = getM3u(String.valueOf(Details.this.bitDetails));
                } catch (Exception exception) {
                    response = Unit.INSTANCE;
                }
                return response;
            }
        }

        /** Parses the playlist of the category address into m3u8ItemList0, up to five attempts. */
        final class ChAsync extends SuspendLambda implements Function2<Object, Object, Object> {
            private CoroutineScope scope;
            int label;

            ChAsync(Continuation completion) { super(2, completion); }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                ChAsync instance = new ChAsync(completion);
                instance.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) instance;
            }

            @Override
            public final Object invoke(Object value, Object completion) { return ((ChAsync) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE); }

            @Override
            public final Object invokeSuspend(Object result) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (label != 0) throw new IllegalStateException(StringTable.get(117));

                ResultKt.throwOnFailure(result);
                // Up to five download attempts. An attempt ends the loop only once m3u8ItemList0
                // holds an entry, so a failed or empty download is retried.
                for (int retryCount = 1; retryCount <= 5; retryCount++) {
                    try {
                        // Each piece after splitting on EXTINF is one entry; text before the first
                        // marker is a piece too and is kept only if it yields a url.
                        for (String item : StringsKt.split(Details.this.getM3u(Details.this.countUrl), new String[] {Details.this.EXTINF}, false, 0)) {
                            // Defaults kept when an entry lacks the matching block.
                            String tvgName = StringTable.get(107);
                            String logo = StringTable.get(108);
                            String url = StringTable.get(109);
                            String title = StringTable.get(110);
                            // Each block sets at most one field, tested in the order tvgLanguage,
                            // tvgLogo, m3u8; a later block of the same kind overwrites an earlier
                            // one.
                            for (String block : StringsKt.split(item, new String[] {StringTable.get(111)}, false, 0)) {
                                if (StringsKt.contains(block, Details.this.tvgLanguage, false)) {
                                    // Takes the text after the last occurrence of one separator,
                                    // cut at the first occurrence of another; when a separator is
                                    // absent, split leaves the text whole at that step.
                                    tvgName = CollectionsKt.first(StringsKt.split(CollectionsKt.last(StringsKt.split(block, new String[] {StringTable.get(112)}, false, 0)), new String[] {StringTable.get(113)}, false, 0));
                                    continue;
                                }
                                if (StringsKt.contains(block, Details.this.tvgLogo, false)) {
                                    logo = CollectionsKt.first(StringsKt.split(CollectionsKt.last(StringsKt.split(block, new String[] {StringTable.get(114)}, false, 0)), new String[] {StringTable.get(115)}, false, 0));
                                    continue;
                                }
                                if (StringsKt.contains(block, Details.this.m3u8, false)) {
                                    // Splitting on http removes that prefix from url; the code below puts
                                    // it back when the item is built.
                                    url = CollectionsKt.last(StringsKt.split(block, new String[] {Details.this.http}, false, 0));
                                    // title is the text after the last occurrence of its
                                    // separator, up to the first http, so it ends where the stream
                                    // address starts.
                                    title = CollectionsKt.first(StringsKt.split(CollectionsKt.last(StringsKt.split(block, new String[] {StringTable.get(116)}, false, 0)), new String[] {Details.this.http}, false, 0));
                                }
                            }
                            // Entries without an m3u8 block keep the default url and are added
                            // only if that default is non-empty.
                            if (url.length() > 0) {
                                Details.this.m3u8ItemList0.add(new M3u8Item(Details.this.http + url, tvgName, logo, title));
                            }
                        }
                    } catch (Exception exception) {
                    } finally {
                        // both loaders merge into the shared list from background threads
                        synchronized (Details.this.m3u8ItemList) {
                            // Runs after every attempt, failed or not. m3u8ItemList0 is never
                            // cleared, but the loop continues only while it is empty, so nothing
                            // is merged twice; an attempt that throws after parsing some entries
                            // still returns with that partial set.
                            Details.this.m3u8ItemList.addAll(Details.this.m3u8ItemList0);
                        }
                        if (!Details.this.m3u8ItemList0.isEmpty()) return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
        }

        /** Parses the playlist of the alternative address into m3u8ItemList1, up to five attempts. */
        final class AltAsync extends SuspendLambda implements Function2<Object, Object, Object> {
            private CoroutineScope scope;
            int label;

            AltAsync(Continuation completion) { super(2, completion); }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                AltAsync instance = new AltAsync(completion);
                instance.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) instance;
            }

            @Override
            public final Object invoke(Object value, Object completion) { return ((AltAsync) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE); }

            @Override
            public final Object invokeSuspend(Object result) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label != 0) throw new IllegalStateException(StringTable.get(105));

                ResultKt.throwOnFailure(result);
                // Same retry and merge rules as ChAsync, but it reads countUrlPlus and fills
                // m3u8ItemList1.
                for (int retryCount = 1; retryCount <= 5; retryCount++) {
                    try {
                        for (String item : StringsKt.split(Details.this.getM3u(Details.this.countUrlPlus), new String[] {Details.this.EXTINF}, false, 0)) {
                            String tvgName = StringTable.get(89);
                            String logo = StringTable.get(90);
                            String url = StringTable.get(91);
                            String title = StringTable.get(92);
                            for (String block : StringsKt.split(item, new String[] {StringTable.get(93)}, false, 0)) {
                                if (StringsKt.contains(block, Details.this.tvgLanguage, false)) {
                                    tvgName = CollectionsKt.first(StringsKt.split(CollectionsKt.last(StringsKt.split(block, new String[] {StringTable.get(94)}, false, 0)), new String[] {StringTable.get(95)}, false, 0));
                                    continue;
                                }
                                if (StringsKt.contains(block, Details.this.tvgLogo, false)) {
                                    logo = CollectionsKt.first(StringsKt.split(CollectionsKt.last(StringsKt.split(block, new String[] {StringTable.get(96)}, false, 0)), new String[] {StringTable.get(97)}, false, 0));
                                    continue;
                                }
                                if (StringsKt.contains(block, Details.this.m3u8, false)) {
                                    url = CollectionsKt.last(StringsKt.split(block, new String[] {Details.this.http}, false, 0));
                                    // Unlike ChAsync, the title also passes three literal
                                    // replacements here, and the first one ignores case.
                                    title = StringsKt.replace(StringsKt.replace(StringsKt.replace(CollectionsKt.first(StringsKt.split(CollectionsKt.last(StringsKt.split(block, new String[] {StringTable.get(98)}, false, 0)), new String[] {Details.this.http}, false, 0)), StringTable.get(99), StringTable.get(100), true), StringTable.get(101), StringTable.get(102), false), StringTable.get(103), StringTable.get(104), false);
                                }
                            }
                            if (url.length() > 0) {
                                Details.this.m3u8ItemList1.add(new M3u8Item(Details.this.http + url, tvgName, logo, title));
                            }
                        }
                    } catch (Exception exception) {
                    } finally {
                        // both loaders merge into the shared list from background threads
                        synchronized (Details.this.m3u8ItemList) {
                            Details.this.m3u8ItemList.addAll(Details.this.m3u8ItemList1);
                        }
                        if (!Details.this.m3u8ItemList1.isEmpty()) return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
        }

        LoadChannels(Continuation completion) { super(2, completion); }

        /**
         * Builds a new state machine bound to the given scope; invoke then starts it with Unit as
         * the first result.
         */
        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            LoadChannels wrapCompletion = new LoadChannels(completion);
            wrapCompletion.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) wrapCompletion;
        }

        @Override
        public final Object invoke(Object value, Object completion) { return ((LoadChannels) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE); }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineScope coroutineScope;

            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // Resumes by label. 0 starts both loaders, 1 continues after the first await, 2 after
            // the second, and any other value throws.
            if (this.label != 2) {
                Deferred chAsync;
                Deferred altAsync;
                if (this.label == 0) {
                    ResultKt.throwOnFailure(result);
                    coroutineScope = scope;
                    // Both loaders start at once on the IO dispatcher, so their downloads overlap,
                    // and awaiting ChAsync first does not hold back AltAsync.
                    chAsync = BuildersKt.async(coroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ChAsync(null));
                    altAsync = BuildersKt.async(coroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new AltAsync(null));
                    // The state is saved before each await, because returning suspended leaves
                    // this call; on resumption invokeSuspend is entered again with the new label.
                    this.savedScope = coroutineScope;
                    this.savedChAsync = chAsync;
                    this.savedAltAsync = altAsync;
                    label = 1;
                    if (chAsync.await(this) == suspended) return suspended;
                } else if (this.label == 1) {
                    altAsync = (Deferred) this.savedAltAsync;
                    chAsync = (Deferred) this.savedChAsync;
                    coroutineScope = (CoroutineScope) this.savedScope;
                    ResultKt.throwOnFailure(result);
                } else {
                    throw new IllegalStateException(StringTable.get(119));
                }
                this.savedScope = coroutineScope;
                this.savedChAsync = chAsync;
                this.savedAltAsync = altAsync;
                label = 2;
                if (altAsync.await(this) == suspended) return suspended;
            } else {
                coroutineScope = (CoroutineScope) this.savedScope;
                ResultKt.throwOnFailure(result);
            }

            // Both loaders have finished, so m3u8ItemList no longer changes. The shuffle mixes
            // entries from the two sources into a new random order each time the screen opens.
            if (!m3u8ItemList.isEmpty()) {
                Collections.shuffle(m3u8ItemList);
                populate(m3u8ItemList);
                StateLayout layout = stateLayout;
                if (layout != null) layout.showContent();
            } else {
                StateLayout layout = stateLayout;
                if (layout != null) layout.showEmpty();
            }
            // Started on IO and never awaited, so it runs after the list is already shown.
            BuildersKt.async(coroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DetailsRequest(null));

            return Unit.INSTANCE;
        }
    }
}
