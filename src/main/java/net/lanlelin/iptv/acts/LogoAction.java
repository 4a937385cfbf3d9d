/*
 * Injector action that loads the image at a URL into an ImageView with Doodle and shows the
 * world_iptv drawable as a placeholder; populate creates one for each item, with that item's logo
 * URL.
 */
package net.lanlelin.iptv.acts;

import android.view.View;
import android.widget.ImageView;

import com.horizon.doodle.Doodle;
import com.horizon.doodle.Request;

import mob.play.igpatmve.R;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class LogoAction<V extends View> implements IViewInjector.Action<ImageView> {
    final String url;

    LogoAction(String url) {
        this.url = url;
    }

    @Override
    public final void action(ImageView view) {
        Request request = Doodle.load(url);
        request.placeholder(R.drawable.world_iptv);
        request.into(view);
    }
}
