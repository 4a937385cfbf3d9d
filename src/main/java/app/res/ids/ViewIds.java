package app.res.ids;

import mob.play.igpatmve.R;

/** The view ids that Details and Stream look up. */
public final class ViewIds {
    public static final int toolbar_de = R.id.toolbar_de;
    public static final int ly_VG = R.id.ly_VG;
    public static final int scl = R.id.scl;
    public static final int progress_view = R.id.progress_view;
    public static final int iv_gif_live = R.id.iv_gif_live;
    public static final int tv_Title = R.id.tv_Title;
    public static final int back_btn = R.id.back_btn;

    private ViewIds() {
    }
}
