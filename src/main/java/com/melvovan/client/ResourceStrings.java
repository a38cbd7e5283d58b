/*
 * Lists integer string identifiers as static final int fields, mostly set inline, with six left
 * blank and assigned in the static block at the end. The inline ones are compile-time constants
 * that get copied into callers; the six blank ones are read from this class at run time.
 */
package com.melvovan.client;

public final class ResourceStrings {
    /**
     * The abc_ entries run without gaps from 2131820544 to 2131820570, twenty-seven values in name
     * order; androidx_startup then jumps to 2131820577.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int androidx_startup = 2131820577;
    public static final int cancel = 2131820591;
    /**
     * exit and help_text have no initializer, so they are blank finals. The static block must
     * assign each exactly once, and unlike help_title just below, they cannot serve as switch case
     * labels.
     */
    public static final int exit;
    public static final int help_text;
    public static final int help_title = 2131820694;
    public static final int permission_title;
    public static final int quit = 2131820991;
    public static final int search_menu_title = 2131821001;
    public static final int server_cancel = 2131821004;
    public static final int server_current_network_no_wifi = 2131821005;
    public static final int server_current_no_net = 2131821006;
    public static final int server_update = 2131821007;
    public static final int server_update_checking = 2131821008;
    public static final int server_update_dialog_title;
    public static final int server_update_version_newest;
    public static final int settings;
    public static final int status_bar_notification_info_overflow = 2131821040;

    static {
        // Each assigned value still fits the ascending order of the inline ones. For example,
        // help_text at 2131820693 sits just before help_title at 2131820694, and settings at
        // 2131821035 falls between server_update_version_newest (2131821010) and
        // status_bar_notification_info_overflow (2131821040).
        exit = 2131820665;
        help_text = 2131820693;
        permission_title = 2131820987;
        server_update_dialog_title = 2131821009;
        server_update_version_newest = 2131821010;
        settings = 2131821035;
    }
}
