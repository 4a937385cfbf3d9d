/* Stand-in for the MaterialPopupMenu library (see MaterialPopupMenuBuilderKt): the menu's description. */
package com.github.zawadz88.materialpopupmenu;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Sections here take no title, and items take only a label, icon and callback, unlike
 * MaterialPopupMenu, whose items also accept label resources and colours.
 */
public final class MaterialPopupMenuBuilder {
    int style;
    final List<SectionHolder> sections = new ArrayList<>();

    public void setStyle(int style) {
        this.style = style;
    }

    public void section(Function1<? super SectionHolder, Unit> init) {
        SectionHolder section = new SectionHolder();
        init.invoke(section);
        sections.add(section);
    }

    public static final class SectionHolder {
        final List<ItemHolder> items = new ArrayList<>();

        public void item(Function1<? super ItemHolder, Unit> init) {
            ItemHolder item = new ItemHolder();
            init.invoke(item);
            items.add(item);
        }
    }

    public static final class ItemHolder {
        String label;
        int icon;
        Function0<Unit> callback;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setCallback(Function0<Unit> callback) {
            this.callback = callback;
        }
    }
}
