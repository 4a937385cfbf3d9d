package net.lanlelin.iptv.acts;

import android.view.View;
import android.widget.ImageView;

import com.horizon.doodle.h_2;
import com.horizon.doodle.o;

import mob.play.igpatmve.R;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * One instance per bound tile, carrying the logo URL that populate built for that entry.
 */
final class LogoAction<V extends View> implements IViewInjector.Action<ImageView> {
    final String url;

    LogoAction(String url) {
        this.url = url;
    }

    @Override
    public final void action(ImageView view) {
        o request = h_2.a(url);
        request.a(R.drawable.world_iptv);
        request.a(view);
    }
}
