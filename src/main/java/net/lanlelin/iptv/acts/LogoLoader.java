/*
 * Binds a channel's logo address to an item image through Doodle; populate creates one for each
 * bound item.
 */
package net.lanlelin.iptv.acts;

import android.view.View;
import android.widget.ImageView;

import com.horizon.doodle.Doodle;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/** Loads the channel logo into the item's image view. */
final class LogoLoader<V extends View>
  implements IViewInjector.Action
{
  final Details.M3u8Item item;

  LogoLoader(Details.M3u8Item item) {
    this.item = item;
  }

  public final void action(ImageView view) {
    Doodle.load(item.getTvgLogo()).into(view);
  }

  @Override
  public void action(View view) {
    // populate attaches this to rv_img; a view that is not an ImageView throws ClassCastException
    // here.
    this.action((ImageView) view);
  }
}
