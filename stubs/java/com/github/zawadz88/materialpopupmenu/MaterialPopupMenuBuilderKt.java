/*
 * Stand-in for the MaterialPopupMenu library, which no registry serves: a popup that lists
 * sections of items with their icons and calls an item's callback when it is tapped. Written from
 * this app's calls alone.
 */
package com.github.zawadz88.materialpopupmenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MaterialPopupMenuBuilderKt {
    private MaterialPopupMenuBuilderKt() {
    }

    public static MaterialPopupMenu popupMenu(Function1<? super MaterialPopupMenuBuilder, Unit> init) {
        MaterialPopupMenuBuilder builder = new MaterialPopupMenuBuilder();
        init.invoke(builder);
        return new MaterialPopupMenu(builder.style, builder.sections);
    }
}
