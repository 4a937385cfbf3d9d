/* Stand-in for the MaterialPopupMenu library (see MaterialPopupMenuBuilderKt): the shown popup. */
package com.github.zawadz88.materialpopupmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.List;

/**
 * Lists every item of every section as one plain row, with no title or divider between sections,
 * unlike MaterialPopupMenu, which separates its sections.
 */
public final class MaterialPopupMenu {
    private final int style;
    private final List<MaterialPopupMenuBuilder.SectionHolder> sections;

    MaterialPopupMenu(int style, List<MaterialPopupMenuBuilder.SectionHolder> sections) {
        this.style = style;
        this.sections = sections;
    }

    /** Opens the popup below the anchor, one row an item, in the menu's style. */
    public void show(Context context, android.view.View anchor) {
        Context themed = new ContextThemeWrapper(context, style);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout list = new LinearLayout(themed);
        list.setOrientation(LinearLayout.VERTICAL);
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TypedArray colors = themed.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        popup.setBackgroundDrawable(new ColorDrawable(colors.getColor(0, 0xFF424242)));
        colors.recycle();
        for (MaterialPopupMenuBuilder.SectionHolder section : sections) {
            for (MaterialPopupMenuBuilder.ItemHolder item : section.items) {
                TextView row = new TextView(themed);
                row.setText(item.label);
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                row.setCompoundDrawablePadding(padding);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding / 2, padding * 2, padding / 2);
                row.setOnClickListener(view -> {
                    popup.dismiss();
                    item.callback.invoke();
                });
                list.addView(row);
            }
        }
        popup.showAsDropDown(anchor);
    }
}
