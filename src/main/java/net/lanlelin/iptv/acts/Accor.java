/*
 * Shows a grid of country entries parsed from a remote playlist and opens Details for the tapped
 * one. onCreate sets up the toolbar, a loading state around the RecyclerView, a wrapping flexbox
 * layout and the about dialog, then launches LoadCountries on the main dispatcher. LoadCountries
 * awaits FetchCountries on the IO dispatcher, which fills the shared m3uCountList by splitting the
 * text from getM3u on the marker fields. Once that list has entries, populate binds it through a
 * SlimAdapter and the loading view gives way to content. After that, FetchChannels downloads a
 * second playlist on the IO dispatcher.
 */
package net.lanlelin.iptv.acts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu;
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilderKt;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lxj.statelayout.StateLayout;

import app.codec.StringTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import mob.play.igpatmve.R;

import net.lanlelin.iptv.helpers.BackPressHandler;
import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class Accor extends AppCompatActivity {
    /**
     * Created on first use in findCachedViewById; maps a view id to the view found for it, so
     * repeated lookups skip findViewById.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Assigned in onCreate after it wraps the RecyclerView; LoadCountries switches it from loading
     * to content.
     */
    private StateLayout stateLayout;
    /**
     * Built once in onCreate and shown by the popup menu's first item.
     */
    private Dialog aboutDialog;
    /**
     * FetchCountries appends to this list on the IO dispatcher, and LoadCountries reads it on the
     * main dispatcher only after awaiting that fetch.
     */
    private final ArrayList<M3uCount> m3uCountList = new ArrayList<>();
    /**
     * Resolved on first use rather than at construction, because findViewById needs the content
     * view that onCreate sets first.
     */
    private final Lazy<RecyclerView> rvCountries =
            LazyKt.lazy(() -> findViewById(R.id.rv_countries));
    /**
     * countLink is fetched by FetchCountries and channels by FetchChannels; populate puts
     * logoUrlStart and m3u8StartUrl in front of each item's logo code and link.
     */
    private final String countLink = StringTable.get(67);
    private final String logoUrlStart = StringTable.get(68);
    private final String m3u8StartUrl = StringTable.get(69);
    /**
     * EXTINF splits the playlist into entries, and bitMain splits an entry into its title (first
     * part) and link (last part).
     */
    private final String EXTINF = StringTable.get(70);
    private final String bitMain = StringTable.get(71);
    private final String channels = StringTable.get(72);

    public Accor() {
        super();
    }

    /**
     * Reads the whole response body as UTF-8 text; network and HTTP errors reach the caller as
     * exceptions, and the connection is disconnected whether reading succeeded or failed.
     */
    private String getM3u(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.connect();
            // try-with-resources closes the reader and the stream before the finally block
            // disconnects.
            try (InputStream inputStream = connection.getInputStream();
                 InputStreamReader reader = new InputStreamReader(inputStream, Charsets.UTF_8)) {
                return TextStreamsKt.readText(reader);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Creates a new SlimAdapter over the list and attaches it to the RecyclerView; onInject runs
     * for each bound item and derives the logo URL, the playlist URL and the shown text from that
     * item's M3uCount.
     */
    private void populate(ArrayList<M3uCount> list) {
        SlimAdapter.create().updateData(list).register(R.layout.rv_item, new SlimInjector<M3uCount>() {
            @Override
            public void onInject(M3uCount data, IViewInjector injector) {
                // The item root is cast to RoundRectView and held as a FrameLayout, its supertype.
                FrameLayout item = (RoundRectView) injector.findViewById(R.id.rv_item);
                ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
                // A flex grow of 1 lets the items in a wrapped row stretch to share the spare
                // width; the check skips this when the params do not come from a
                // FlexboxLayoutManager.
                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                    ((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(1.0F);
                }
                // getLogo returns the logo field, the third constructor argument, so the code
                // used for the image comes from the parsed logo text.
                String code = data.getLogo();
                // one country code is replaced by another before the logo is looked up
                String logoCode = Intrinsics.areEqual(code, StringTable.get(50)) ? StringTable.get(51) : code;
                // Example: for a logo code "ab" the URL is logoUrlStart + "ab" + the suffix from
                // the table.
                String logoUrl = logoUrlStart + logoCode + StringTable.get(52);
                // The entry's link follows m3u8StartUrl, and this full URL is what a click passes
                // to Details.
                String playlistUrl = m3u8StartUrl + data.getLink();
                CharSequence title = data.getTitle();
                // only the letters of the title are shown
                StringBuilder builder = new StringBuilder();
                // Example: the title "Ab 12-c" yields "Abc", because digits, spaces and
                // punctuation are dropped.
                int length = title.length();
                for (int i = 0; i < length; i++) {
                    char charAt = title.charAt(i);
                    if (Character.isLetter(charAt)) {
                        builder.append(charAt);
                    }
                }
                String letters = builder.toString();
                // LogoAction loads logoUrl into rv_img with a placeholder image.
                injector.text(R.id.rv_txt, letters)
                        .with(R.id.rv_img, new LogoAction<>(logoUrl));
                // playlistUrl and data are captured for each bound item, so a click starts Details
                // with that item's URL and its full, unfiltered title.
                injector.clicked(R.id.rv_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Accor.this, Details.class);
                        intent.putExtra(StringTable.get(47), playlistUrl);
                        intent.putExtra(StringTable.get(48), data.getTitle());
                        Accor.this.startActivity(intent);
                    }
                });
            }
        }).attachTo(getRvCountries());
    }

    private RecyclerView getRvCountries() {
        return rvCountries.getValue();
    }

    /**
     * Returns the view for an id and caches it; a null lookup is stored too, but get then returns
     * null, so the next call searches again.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back presses go to BackPressHandler instead of super, so closing the activity is left to
        // that handler.
        BackPressHandler.INSTANCE.handle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accor);
        // The toolbar must be the support action bar before getSupportActionBar can return it for
        // the title.
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar_main));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringTable.get(54));
        }
        // The StateLayout uses the loading layout, wraps the RecyclerView and stays in the loading
        // state until LoadCountries has entries to show.
        StateLayout layout = new StateLayout(this);
        StateLayout.config(layout, R.layout.state_loading, 0, 0, false, 0L, false, null, 126, null);
        layout.wrap(getRvCountries());
        layout.showLoading();
        stateLayout = layout;
        // Items flow left to right in rows that wrap, with free space spread around them; together
        // with the flex grow set in populate they fill each row.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.SPACE_AROUND);
        getRvCountries().setLayoutManager(manager);
        // The dialog has no title bar, a transparent window background and a 0.7 dim behind it,
        // and it closes on back or on a touch outside.
        aboutDialog = new Dialog(this);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = aboutDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window dialogWindow = aboutDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.7F);
        }
        aboutDialog.setContentView(R.layout.about_dialog);
        aboutDialog.setCancelable(true);
        aboutDialog.setCanceledOnTouchOutside(true);
        // Starts on the main dispatcher so LoadCountries can touch views, and it moves the network
        // work to IO inside itself.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadCountries(null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true shows the inflated main menu.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = true;
        // Home returns true with no action, menu_options opens the popup, and any other id goes to
        // super.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.menu_options) {
                handled = super.onOptionsItemSelected(item);
            } else {
                // Each builder lambda returns Unit because the popup menu builder takes Kotlin
                // functions.
                MaterialPopupMenu popupMenu = MaterialPopupMenuBuilderKt.popupMenu(builder -> {
                    builder.setStyle(R.style.Widget_MPM_Menu_Dark_CustomBackground);
                    builder.section(section -> {
                        section.item(aboutItem -> {
                            aboutItem.setLabel(StringTable.get(34));
                            aboutItem.setIcon(R.drawable.ic_md_info);
                            aboutItem.setCallback(() -> {
                                aboutDialog.show();
                                return Unit.INSTANCE;
                            });
                            return Unit.INSTANCE;
                        });
                        section.item(mailItem -> {
                            mailItem.setLabel(StringTable.get(44));
                            mailItem.setIcon(R.drawable.ic_md_email_edit);
                            // Opens a chooser for an intent built from table strings; if starting
                            // it throws, a short toast is shown instead.
                            mailItem.setCallback(() -> {
                                Intent intent = new Intent(StringTable.get(35));
                                intent.setType(StringTable.get(36));
                                intent.putExtra(StringTable.get(37), new String[]{StringTable.get(38)});
                                intent.putExtra(StringTable.get(39), StringTable.get(40));
                                try {
                                    startActivity(Intent.createChooser(intent, StringTable.get(41)));
                                } catch (Exception e) {
                                    Toast.makeText(Accor.this, StringTable.get(42), Toast.LENGTH_SHORT).show();
                                }
                                return Unit.INSTANCE;
                            });
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
                // The popup is anchored to the menu_options item's view.
                View anchor = findViewById(R.id.menu_options);
                popupMenu.show(this, anchor);
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Loads the country list in the background, shows it, then fetches the channel list.
     */
    private final class LoadCountries extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * The scope given to create; the first run starts FetchCountries in it.
         */
        private CoroutineScope scope;
        /**
         * savedScope and countAsync keep the scope and the deferred result across the suspension
         * at await.
         */
        Object savedScope;
        Object countAsync;
        /**
         * 0 means not yet started and 1 means resumed after the await; any other value is
         * rejected.
         */
        int label;

        LoadCountries(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            // Each run gets a fresh instance that holds the given scope.
            LoadCountries task = new LoadCountries(completion);
            task.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) task;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            return ((LoadCountries) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // If await returns the suspension marker, this method returns it and is called again
            // later with label 1 and the awaited result.
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            CoroutineScope currentScope;
            if (label != 0) {
                if (label != 1) {
                    throw new IllegalStateException(StringTable.get(31));
                }
                currentScope = (CoroutineScope) savedScope;
                // A failed await result is rethrown here, so populate does not run.
                ResultKt.throwOnFailure(result);
            } else {
                ResultKt.throwOnFailure(result);
                currentScope = scope;
                Deferred<?> deferred = BuildersKt.async(currentScope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new FetchCountries(null));
                savedScope = currentScope;
                countAsync = deferred;
                label = 1;
                if (deferred.await(this) == suspended) {
                    return suspended;
                }
            }
            // If the list is still empty after all five attempts, the loading view stays and
            // nothing is bound.
            if (!m3uCountList.isEmpty()) {
                populate(m3uCountList);
                if (stateLayout != null) {
                    stateLayout.showContent();
                }
            }
            // FetchChannels starts whether or not countries were found, and nothing awaits its
            // result.
            BuildersKt.async(currentScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new FetchChannels(null));
            return Unit.INSTANCE;
        }
    }

    /**
     * Reads the country list, trying up to five times until at least one entry was found.
     */
    private final class FetchCountries extends SuspendLambda implements Function2<Object, Object, Object> {
        int label;

        FetchCountries(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            FetchCountries task = new FetchCountries(completion);
            return (Continuation<Unit>) (Continuation) task;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            return ((FetchCountries) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // This task never suspends, so label 0 is the only valid state.
            if (label != 0) {
                throw new IllegalStateException(StringTable.get(29));
            }
            ResultKt.throwOnFailure(result);
            // Example: attempt 1 throws or finds no matching entry, finally sees an empty list and
            // the loop goes on; as soon as an attempt adds an entry, finally returns.
            for (int attempt = 1; attempt <= 5; attempt++) {
                try {
                    // Example: the text "A<m>B" split on the marker <m> gives the entries "A" and
                    // "B"; text before the first marker is an entry too.
                    for (String entry : StringsKt.split(getM3u(countLink), new String[]{EXTINF}, false, 0)) {
                        String link = CollectionsKt.last(StringsKt.split(entry, new String[]{bitMain}, false, 0));
                        String title = CollectionsKt.first(StringsKt.split(entry, new String[]{bitMain}, false, 0));
                        // The logo is the text after the last table-26 marker, up to the next
                        // table-27 marker; if a marker is missing, split returns the whole string
                        // and that part is used as it is.
                        String logo = CollectionsKt.first(StringsKt.split(
                                CollectionsKt.last(StringsKt.split(entry, new String[]{StringTable.get(26)}, false, 0)),
                                new String[]{StringTable.get(27)}, false, 0));
                        // Entries whose link lacks the table-28 text are skipped.
                        if (StringsKt.contains(link, StringTable.get(28), false)) {
                            m3uCountList.add(new M3uCount(link, title, logo));
                        }
                    }
                } catch (Exception e) {
                    // a failed attempt is retried while nothing was found
                } finally {
                    // Running in finally, this check follows both a full pass and a caught
                    // exception, so entries added before a failure part way through still end the
                    // retries.
                    if (!m3uCountList.isEmpty()) {
                        return Unit.INSTANCE;
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Downloads the channels playlist once on the IO dispatcher; the text is the task's result, or
     * Unit if the download throws.
     */
    private final class FetchChannels extends SuspendLambda implements Function2<Object, Object, Object> {
        int label;

        FetchChannels(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            FetchChannels task = new FetchChannels(completion);
            return (Continuation<Unit>) (Continuation) task;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            return ((FetchChannels) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            if (label != 0) {
                throw new IllegalStateException(StringTable.get(24));
            }
            ResultKt.throwOnFailure(result);
            Object fetched;
            try {
                fetched = getM3u(String.valueOf(channels));
            } catch (Exception e) {
                fetched = Unit.INSTANCE;
            }
            return fetched;
        }
    }

    /**
     * A parsed playlist entry; equality and hashing use all three fields, nulls included.
     */
    public static final class M3uCount {
        private final String link;
        private final String title;
        private final String logo;

        public M3uCount(String link, String title, String logo) {
            this.link = link;
            this.title = title;
            this.logo = logo;
        }

        public final String getLogo() {
            return logo;
        }

        public final String getTitle() {
            return title;
        }

        public final String getLink() {
            return link;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof M3uCount) {
                    M3uCount count = (M3uCount) other;
                    if (Intrinsics.areEqual(link, count.link) && Intrinsics.areEqual(title, count.title)
                            && Intrinsics.areEqual(logo, count.logo)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: hash = (h(link) * 31 + h(title)) * 31 + h(logo), where a null field counts
            // as 0.
            int result = (link != null ? link.hashCode() : 0) * 31;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            return result + (logo != null ? logo.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The three fields are joined with separators from the string table.
            return StringTable.get(20) + link + StringTable.get(21) + title + StringTable.get(22) + logo
                    + StringTable.get(23);
        }
    }
}
