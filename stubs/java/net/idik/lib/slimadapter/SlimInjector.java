/* Stand-in for the SlimAdapter library (see SlimAdapter): binds one item to its views. */
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {
    void onInject(T data, IViewInjector<IViewInjector<?>> injector);
}
