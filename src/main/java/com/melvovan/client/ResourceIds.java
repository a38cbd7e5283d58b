/*
 * Lists integer view and widget identifiers as public static final int fields. Most are set
 * inline, which makes them compile-time constants that get copied into any class that uses them.
 * Four are declared blank and are filled in by the static block at the end, so their values are
 * read from this class at run time instead.
 */
package com.melvovan.client;

/**
 * Declared final and holding only static fields, so it acts purely as a namespace of numbers;
 * nothing here checks the values, so a wrong number shows up only where it is used.
 */
public final class ResourceIds {
    public static final int accessibility_action_clickable_span = 2131296297;
    /**
     * The numbered entries follow the string order of their names, not numeric order: _0 is
     * 2131296298 and _1 is 2131296299, then _10 through _19 take 2131296300 to 2131296309, and
     * only after them does _2 get 2131296310. Keep this in mind when looking up or adding an entry
     * by its suffix.
     */
    public static final int accessibility_custom_action_0 = 2131296298;
    public static final int accessibility_custom_action_1 = 2131296299;
    public static final int accessibility_custom_action_10 = 2131296300;
    public static final int accessibility_custom_action_11 = 2131296301;
    public static final int accessibility_custom_action_12 = 2131296302;
    public static final int accessibility_custom_action_13 = 2131296303;
    public static final int accessibility_custom_action_14 = 2131296304;
    public static final int accessibility_custom_action_15 = 2131296305;
    public static final int accessibility_custom_action_16 = 2131296306;
    public static final int accessibility_custom_action_17 = 2131296307;
    public static final int accessibility_custom_action_18 = 2131296308;
    public static final int accessibility_custom_action_19 = 2131296309;
    public static final int accessibility_custom_action_2 = 2131296310;
    public static final int accessibility_custom_action_20 = 2131296311;
    public static final int accessibility_custom_action_21 = 2131296312;
    public static final int accessibility_custom_action_22 = 2131296313;
    public static final int accessibility_custom_action_23 = 2131296314;
    public static final int accessibility_custom_action_24 = 2131296315;
    public static final int accessibility_custom_action_25 = 2131296316;
    public static final int accessibility_custom_action_26 = 2131296317;
    public static final int accessibility_custom_action_27 = 2131296318;
    public static final int accessibility_custom_action_28 = 2131296319;
    public static final int accessibility_custom_action_29 = 2131296320;
    public static final int accessibility_custom_action_3 = 2131296321;
    public static final int accessibility_custom_action_30 = 2131296322;
    public static final int accessibility_custom_action_31 = 2131296323;
    public static final int accessibility_custom_action_4 = 2131296324;
    public static final int accessibility_custom_action_5 = 2131296325;
    public static final int accessibility_custom_action_6 = 2131296326;
    public static final int accessibility_custom_action_7 = 2131296327;
    public static final int accessibility_custom_action_8 = 2131296328;
    public static final int accessibility_custom_action_9 = 2131296329;
    /**
     * Values are not contiguous: accessibility_custom_action_9 is 2131296329 but action_bar is
     * 2131296334, a gap of 5, so no identifier may be worked out from another by adding an offset.
     */
    public static final int action_bar = 2131296334;
    public static final int action_bar_activity_content = 2131296335;
    public static final int action_bar_container = 2131296336;
    public static final int action_bar_root = 2131296337;
    public static final int action_bar_spinner = 2131296338;
    public static final int action_bar_subtitle = 2131296339;
    public static final int action_bar_title = 2131296340;
    public static final int action_container = 2131296341;
    public static final int action_context_bar = 2131296342;
    public static final int action_divider = 2131296343;
    public static final int action_image = 2131296344;
    public static final int action_menu_divider = 2131296345;
    public static final int action_menu_presenter = 2131296346;
    public static final int action_mode_bar = 2131296347;
    public static final int action_mode_bar_stub = 2131296348;
    public static final int action_mode_close_button = 2131296349;
    public static final int action_text = 2131296350;
    public static final int actions = 2131296351;
    public static final int activity_chooser_view_content = 2131296352;
    public static final int add = 2131296353;
    public static final int alertTitle = 2131296356;
    public static final int async = 2131296374;
    public static final int blocking = 2131296385;
    public static final int buttonPanel = 2131296404;
    public static final int checkbox = 2131296430;
    public static final int checked = 2131296436;
    public static final int chronometer = 2131296442;
    public static final int content = 2131296460;
    public static final int contentPanel = 2131296461;
    public static final int custom = 2131296481;
    public static final int customPanel = 2131296482;
    public static final int decor_content_parent = 2131296492;
    public static final int default_activity_button = 2131296493;
    public static final int dialog_button = 2131296503;
    public static final int edit_query = 2131296527;
    public static final int expand_activities_button = 2131296540;
    public static final int expanded_menu = 2131296541;
    public static final int forever = 2131296563;
    public static final int fragment_container_view_tag = 2131296564;
    public static final int group_divider = 2131296578;
    public static final int home = 2131296584;
    public static final int icon = 2131296590;
    public static final int icon_group = 2131296591;
    public static final int image = 2131296596;
    public static final int info = 2131296600;
    public static final int italic = 2131296603;
    /**
     * line1 and line3 hold the adjacent values 2131296709 and 2131296710 with no line2 between
     * them, so consecutive numbers do not imply consecutive names.
     */
    public static final int line1 = 2131296709;
    public static final int line3 = 2131296710;
    public static final int listMode = 2131296712;
    public static final int list_item = 2131296713;
    public static final int ll_btn = 2131296721;
    /**
     * message follows ll_btn at a distance of 113 (2131296721 to 2131296834), the widest jump in
     * this list, so an identifier cannot be found by counting entries from the start.
     */
    public static final int message = 2131296834;
    public static final int multiply = 2131296913;
    public static final int none = 2131296926;
    public static final int normal = 2131296927;
    public static final int notification_background = 2131296929;
    public static final int notification_main_column = 2131296930;
    public static final int notification_main_column_container = 2131296931;
    public static final int off = 2131296933;
    public static final int on = 2131296934;
    public static final int parentPanel = 2131296945;
    public static final int progress_circular = 2131296966;
    public static final int progress_horizontal = 2131296967;
    public static final int radio = 2131296968;
    public static final int right_icon = 2131296980;
    public static final int right_side = 2131296981;
    public static final int screen = 2131297043;
    public static final int scrollIndicatorDown = 2131297045;
    public static final int scrollIndicatorUp = 2131297046;
    public static final int scrollView = 2131297047;
    public static final int search_badge = 2131297049;
    public static final int search_bar = 2131297050;
    public static final int search_button = 2131297051;
    public static final int search_close_btn = 2131297052;
    public static final int search_edit_frame = 2131297053;
    public static final int search_go_btn = 2131297055;
    public static final int search_mag_icon = 2131297057;
    public static final int search_plate = 2131297058;
    public static final int search_src_text = 2131297059;
    public static final int search_voice_btn = 2131297060;
    public static final int select_dialog_listview = 2131297063;
    public static final int shortcut = 2131297068;
    public static final int spacer = 2131297083;
    public static final int special_effects_controller_view_tag = 2131297084;
    public static final int split_action_bar = 2131297090;
    public static final int src_atop = 2131297095;
    public static final int src_in = 2131297096;
    public static final int src_over = 2131297097;
    public static final int submenuarrow = 2131297109;
    public static final int submit_area = 2131297110;
    public static final int tabMode = 2131297113;
    /**
     * The tag_ entries form an unbroken run from 2131297114 to 2131297126: thirteen values, one
     * per name.
     */
    public static final int tag_accessibility_actions = 2131297114;
    public static final int tag_accessibility_clickable_spans = 2131297115;
    public static final int tag_accessibility_heading = 2131297116;
    public static final int tag_accessibility_pane_title = 2131297117;
    public static final int tag_on_apply_window_listener = 2131297118;
    public static final int tag_on_receive_content_listener = 2131297119;
    public static final int tag_on_receive_content_mime_types = 2131297120;
    public static final int tag_screen_reader_focusable = 2131297121;
    public static final int tag_state_description = 2131297122;
    public static final int tag_transition_group = 2131297123;
    public static final int tag_unhandled_key_event_manager = 2131297124;
    public static final int tag_unhandled_key_listeners = 2131297125;
    public static final int tag_window_insets_animation_callback = 2131297126;
    public static final int text = 2131297131;
    public static final int text2 = 2131297132;
    public static final int textSpacerNoButtons = 2131297147;
    public static final int textSpacerNoTitle = 2131297148;
    public static final int time = 2131297162;
    public static final int title = 2131297163;
    public static final int titleDividerNoCustom = 2131297164;
    public static final int title_template = 2131297165;
    public static final int topPanel = 2131297168;
    /**
     * tv_no, tv_title and tv_yes are blank finals. Java requires each to be assigned exactly once,
     * which the static block does. Because the declaration has no initializer they are not
     * constant expressions, so they cannot be used as switch case labels, and other classes read
     * their value at run time instead of inlining it.
     */
    public static final int tv_no;
    public static final int tv_title;
    public static final int tv_yes;
    /**
     * Inline constants resume here. Fields stay in name order whether or not their value is set
     * inline, so a field's place in the list says nothing about how its value is assigned.
     */
    public static final int unchecked = 2131297254;
    public static final int uniform = 2131297255;
    public static final int up = 2131297257;
    public static final int view_tree_lifecycle_owner = 2131297272;
    public static final int view_tree_saved_state_registry_owner = 2131297274;
    public static final int view_tree_view_model_store_owner = 2131297275;
    public static final int visible_removing_fragment_view_tag = 2131297277;
    public static final int wrap_content = 2131297285;
    /**
     * wv_update_log is the fourth blank final; like the tv_ fields, it gets its value only when
     * the class initializer runs on first active use of ResourceIds.
     */
    public static final int wv_update_log;

    static {
        // These four assignments keep the same ascending order as the inline values: tv_no at
        // 2131297220 lies between topPanel (2131297168) and unchecked (2131297254), and
        // wv_update_log at 2131297287 follows wrap_content at 2131297285. Removing any of these
        // assignments is a compile error, because a blank final must be definitely assigned by the
        // end of static initialization.
        tv_no = 2131297220;
        tv_title = 2131297247;
        tv_yes = 2131297253;
        wv_update_log = 2131297287;
    }
}
