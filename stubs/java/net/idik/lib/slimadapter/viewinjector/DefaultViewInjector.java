/* Stand-in for the SlimAdapter library (see SlimAdapter): works on the views of one item. */
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;
import android.widget.TextView;

/**
 * Offers only lookup, text, with and clicked, unlike SlimAdapter's injector, which also sets
 * images, colours and visibility.
 */
public class DefaultViewInjector implements IViewInjector<DefaultViewInjector> {
    private final View itemView;

    public DefaultViewInjector(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public View findViewById(int id) {
        return itemView.getId() == id ? itemView : itemView.findViewById(id);
    }

    @Override
    public DefaultViewInjector text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> DefaultViewInjector with(int id, Action<V> action) {
        action.action((V) findViewById(id));
        return this;
    }

    @Override
    public DefaultViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}
