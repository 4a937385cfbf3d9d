/*
 * Holds integer identifiers for layouts as public static final int fields, with no methods. As
 * with the drawable identifiers, the values rise strictly in declaration order and are unique
 * within the class. 19 of the 39 fields are literal-initialized compile-time constants that javac
 * copies into callers. The other 20 are blank finals set in the static initializer and read from
 * this class at run time.
 */
package app.resources;

public final class LayoutIds {

    /**
     * Blank final: its value, 2131427331, is set in the static block, so it is not a compile-time
     * constant and cannot be a switch case label.
     */
    public static final int abc_action_bar_title_item;

    /**
     * Literal 2131427332 makes this a constant that is copied into callers, so changing it needs
     * those callers recompiled.
     */
    public static final int abc_action_bar_up_container = 2131427332;

    public static final int abc_action_menu_item_layout;

    public static final int abc_action_menu_layout;

    public static final int abc_action_mode_bar = 2131427335;

    public static final int abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = 2131427337;

    public static final int abc_activity_chooser_view_list_item = 2131427338;

    public static final int abc_alert_dialog_button_bar_material = 2131427339;

    public static final int abc_alert_dialog_material = 2131427340;

    public static final int abc_alert_dialog_title_material = 2131427341;

    public static final int abc_cascading_menu_item_layout;

    public static final int abc_dialog_title_material;

    public static final int abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout;

    public static final int abc_screen_content_include = 2131427351;

    public static final int abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view;

    public static final int abc_select_dialog_material = 2131427357;

    public static final int abc_tooltip;

    /**
     * The values jump from 2131427358 for abc_tooltip to 2131427367 here, and then to 2131427421
     * for notification_action, leaving those numbers unused.
     */
    public static final int custom_dialog = 2131427367;

    public static final int notification_action = 2131427421;

    public static final int notification_action_tombstone = 2131427422;

    public static final int notification_template_custom_big = 2131427429;

    public static final int notification_template_icon_group = 2131427430;

    public static final int notification_template_part_chronometer = 2131427434;

    public static final int notification_template_part_time = 2131427435;

    public static final int select_dialog_item_material = 2131427437;

    public static final int select_dialog_multichoice_material = 2131427438;

    public static final int select_dialog_singlechoice_material = 2131427439;

    /**
     * Holds the highest value in the class, 2131427443, set in the static block; the three numbers
     * above 2131427439 are skipped.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Runs on first initialization of the class and must assign each of the 20 blank finals
        // exactly once, or the class does not compile.
        abc_action_bar_title_item = 2131427331;
        abc_action_menu_item_layout = 2131427333;
        abc_action_menu_layout = 2131427334;
        abc_action_mode_close_item_material = 2131427336;
        abc_cascading_menu_item_layout = 2131427342;
        abc_dialog_title_material = 2131427343;
        abc_expanded_menu_layout = 2131427344;
        abc_list_menu_item_checkbox = 2131427345;
        abc_list_menu_item_icon = 2131427346;
        abc_list_menu_item_layout = 2131427347;
        abc_list_menu_item_radio = 2131427348;
        abc_popup_menu_header_item_layout = 2131427349;
        abc_popup_menu_item_layout = 2131427350;
        abc_screen_simple = 2131427352;
        abc_screen_simple_overlay_action_mode = 2131427353;
        abc_screen_toolbar = 2131427354;
        abc_search_dropdown_item_icons_2line = 2131427355;
        abc_search_view = 2131427356;
        abc_tooltip = 2131427358;
        support_simple_spinner_dropdown_item = 2131427443;
    }

}
