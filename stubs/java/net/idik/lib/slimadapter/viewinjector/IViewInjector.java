/* Stand-in for the SlimAdapter library (see SlimAdapter): the view operations an injector offers. */
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface IViewInjector<T extends IViewInjector> {
    View findViewById(int id);

    T text(int id, CharSequence text);

    <V extends View> T with(int id, Action<V> action);

    T clicked(int id, View.OnClickListener listener);

    interface Action<V extends View> {
        void action(V view);
    }
}
