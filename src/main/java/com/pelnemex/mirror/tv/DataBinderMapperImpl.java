/*
 * Turns an inflated layout's root view into the data binding object for that layout, and answers
 * the reverse lookups the data binding framework asks of a mapper. getDataBinder first converts an
 * R.layout id to a small internal id through INTERNAL_LAYOUT_ID_LOOKUP, then reads the view's tag
 * and passes both to one of two group methods, chosen by which block of 50 the internal id falls
 * in. Each group method switches on the internal id and compares the tag with the exact strings
 * that layout may carry, so the tag decides between variants such as the layout and layout-port
 * folders. getLayoutId runs the tag-to-layout mapping the other way, and convertBrIdToString names
 * the BR ids. All tables are static, filled once in static initializers and afterwards only read
 * by this class's methods.
 */
package com.pelnemex.mirror.tv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 76 and are used only inside this class. They must stay
   * unique and above zero. The value decides the handler: 1..50 go to createFirstGroupBinding and
   * 51..76 to createSecondGroupBinding.
   */
  private static final int LAYOUT_ACTIVITYHELP = 1;

  /**
   * activity_help_port is a separate layout resource, with its own R.layout id, internal id and
   * binding class. It is not the layout-port folder variant of activity_help, which shares
   * internal id 1 and is told apart only by its tag.
   */
  private static final int LAYOUT_ACTIVITYHELPPORT = 2;
  private static final int LAYOUT_ACTIVITYHOME = 3;
  /**
   * Numbers 4 and 5 have no constant, so no lookup entry can produce them. A gap is harmless as
   * long as every value used in INTERNAL_LAYOUT_ID_LOOKUP also has a case in the group method its
   * range selects.
   */
  private static final int LAYOUT_ACTIVITYMIRRORPLAY = 6;

  private static final int LAYOUT_ACTIVITYPCCASTGUIDE = 7;

  private static final int LAYOUT_ACTIVITYPCCASTGUIDEPORTRAIT = 8;
  private static final int LAYOUT_ACTIVITYPHONECASTGUIDE = 9;

  private static final int LAYOUT_ACTIVITYPHONECASTGUIDEPORTRAIT = 10;
  private static final int LAYOUT_ACTIVITYRTCSWROOM = 11;

  private static final int LAYOUT_ACTIVITYSCANLOGIN = 12;

  private static final int LAYOUT_ACTIVITYSCANLOGINPORT = 13;
  private static final int LAYOUT_ACTIVITYSETTING = 14;

  private static final int LAYOUT_ACTIVITYSETTINGPORT = 15;
  private static final int LAYOUT_ACTIVITYVIDEOCASTGUIDE = 16;

  private static final int LAYOUT_ACTIVITYVIDEOCASTGUIDEPORTRAIT = 17;
  private static final int LAYOUT_ACTIVITYWELCOM = 18;

  private static final int LAYOUT_ACTIVITYWELCOMPORTRAIT = 19;
  private static final int LAYOUT_DIALOGLOGINGUIDE = 20;

  private static final int LAYOUT_DIALOGORIENTATION = 21;

  private static final int LAYOUT_DIALOGORIENTATIONPORT = 22;
  /**
   * 23 and 24 are unused. This constant still belongs to the first group, because (25 - 1) / 50 =
   * 0.
   */
  private static final int LAYOUT_DIALOGUSERINFO = 25;

  private static final int LAYOUT_DIALOGVIPPURCHASEGUIDE = 26;

  private static final int LAYOUT_FRAGMENTABOUT = 27;
  private static final int LAYOUT_FRAGMENTABOUTPORTRAIT = 28;
  private static final int LAYOUT_FRAGMENTANDROIDCASTGUIDE = 29;

  private static final int LAYOUT_FRAGMENTANDROIDCASTGUIDEPORTRAIT = 30;

  private static final int LAYOUT_FRAGMENTIOSCASTGUIDE = 34;

  private static final int LAYOUT_FRAGMENTIOSCASTGUIDEPORTRAIT = 35;

  private static final int LAYOUT_FRAGMENTMACOSCASTGUIDE = 36;

  private static final int LAYOUT_FRAGMENTMACOSCASTGUIDEPORTRAIT = 37;

  private static final int LAYOUT_FRAGMENTNET = 39;

  private static final int LAYOUT_FRAGMENTNETPORTRAIT = 40;

  private static final int LAYOUT_FRAGMENTNORMAL = 41;
  private static final int LAYOUT_FRAGMENTNORMALPORTRAIT = 42;
  private static final int LAYOUT_FRAGMENTNORMALVIDEOCASTGUIDE = 43;

  private static final int LAYOUT_FRAGMENTNORMALVIDEOCASTGUIDEPORTRAIT = 44;

  private static final int LAYOUT_FRAGMENTOTHERVIDEOCASTGUIDE = 45;

  private static final int LAYOUT_FRAGMENTOTHERVIDEOCASTGUIDEPORTRAIT = 46;

  private static final int LAYOUT_FRAGMENTWINDOWSCASTGUIDE = 49;

  /**
   * 50 is the highest id the first group can take: (50 - 1) / 50 = 0. Giving this layout 51 would
   * send it to createSecondGroupBinding, which has no case for it and would return null.
   */
  private static final int LAYOUT_FRAGMENTWINDOWSCASTGUIDEPORTRAIT = 50;

  /**
   * 51 is the lowest id of the second group: (51 - 1) / 50 = 1. A layout's place in a group
   * depends only on this number, not on where its constant, lookup entry or case appears in the
   * file.
   */
  private static final int LAYOUT_GPLAYER = 51;

  private static final int LAYOUT_HOMEFRAGMENTPOLICYDIALOG = 52;

  private static final int LAYOUT_HOMEFRAGMENTPOLICYDIALOGPORTRAIT = 53;
  private static final int LAYOUT_LAYOUTAPPLOGO = 54;

  private static final int LAYOUT_LAYOUTAPPLOGOPORT = 55;

  private static final int LAYOUT_LAYOUTMIRRORPLAYBOTTOM = 59;

  private static final int LAYOUT_LAYOUTNODEVICE = 60;

  private static final int LAYOUT_LAYOUTNONETWORK = 62;

  private static final int LAYOUT_LAYOUTSEARCHINGDEVICES = 63;

  private static final int LAYOUT_MAINACTIVITYWEBVIEW = 64;
  private static final int LAYOUT_MAINACTIVITYWEBVIEWPORTRAIT = 65;
  private static final int LAYOUT_PLAYERBUFFER = 66;
  /**
   * 72 is the highest id in use. Any id up to 100 would still give (id - 1) / 50 = 1. From 101 on
   * the quotient is 2, which matches no case in getDataBinder, so that layout would get null.
   */
  private static final int LAYOUT_TVDEVICENAMEDIALOGPORTRAIT = 72;

  /**
   * Maps each R.layout id to its internal id. The capacity of 76 is only a sizing hint; layouts
   * with no binding in the build yet are not listed. A layout missing from this table is treated
   * as unknown by both getDataBinder overloads, even if one of the group methods has a case for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(76);

  static {
    // Each key is a generated R.layout id and each value an internal id. The order of the puts
    // does not matter, and putting one key twice keeps only the last value. Adding a layout here
    // needs a matching constant, a case in the right group method, and its tag strings in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_port, LAYOUT_ACTIVITYHELPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mirror_play, LAYOUT_ACTIVITYMIRRORPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pc_cast_guide, LAYOUT_ACTIVITYPCCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pc_cast_guide_portrait, LAYOUT_ACTIVITYPCCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_cast_guide, LAYOUT_ACTIVITYPHONECASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_cast_guide_portrait, LAYOUT_ACTIVITYPHONECASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rtc_sw_room, LAYOUT_ACTIVITYRTCSWROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_login, LAYOUT_ACTIVITYSCANLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_login_port, LAYOUT_ACTIVITYSCANLOGINPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_port, LAYOUT_ACTIVITYSETTINGPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_cast_guide, LAYOUT_ACTIVITYVIDEOCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_cast_guide_portrait, LAYOUT_ACTIVITYVIDEOCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcom, LAYOUT_ACTIVITYWELCOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcom_portrait, LAYOUT_ACTIVITYWELCOMPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_guide, LAYOUT_DIALOGLOGINGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_orientation, LAYOUT_DIALOGORIENTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_orientation_port, LAYOUT_DIALOGORIENTATIONPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_info, LAYOUT_DIALOGUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_purchase_guide, LAYOUT_DIALOGVIPPURCHASEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_portrait, LAYOUT_FRAGMENTABOUTPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_android_cast_guide, LAYOUT_FRAGMENTANDROIDCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_android_cast_guide_portrait, LAYOUT_FRAGMENTANDROIDCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ios_cast_guide, LAYOUT_FRAGMENTIOSCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ios_cast_guide_portrait, LAYOUT_FRAGMENTIOSCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_macos_cast_guide, LAYOUT_FRAGMENTMACOSCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_macos_cast_guide_portrait, LAYOUT_FRAGMENTMACOSCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_net, LAYOUT_FRAGMENTNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_net_portrait, LAYOUT_FRAGMENTNETPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_normal, LAYOUT_FRAGMENTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_normal_portrait, LAYOUT_FRAGMENTNORMALPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_normal_video_cast_guide, LAYOUT_FRAGMENTNORMALVIDEOCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_normal_video_cast_guide_portrait, LAYOUT_FRAGMENTNORMALVIDEOCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_other_video_cast_guide, LAYOUT_FRAGMENTOTHERVIDEOCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_other_video_cast_guide_portrait, LAYOUT_FRAGMENTOTHERVIDEOCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_windows_cast_guide, LAYOUT_FRAGMENTWINDOWSCASTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_windows_cast_guide_portrait, LAYOUT_FRAGMENTWINDOWSCASTGUIDEPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_policy_dialog, LAYOUT_HOMEFRAGMENTPOLICYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_policy_dialog_portrait, LAYOUT_HOMEFRAGMENTPOLICYDIALOGPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_app_logo, LAYOUT_LAYOUTAPPLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_app_logo_port, LAYOUT_LAYOUTAPPLOGOPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mirror_play_bottom, LAYOUT_LAYOUTMIRRORPLAYBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_device, LAYOUT_LAYOUTNODEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_network, LAYOUT_LAYOUTNONETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_searching_devices, LAYOUT_LAYOUTSEARCHINGDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_web_view, LAYOUT_MAINACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_web_view_portrait, LAYOUT_MAINACTIVITYWEBVIEWPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_buffer, LAYOUT_PLAYERBUFFER);
    // Placed after player_buffer even though its internal id is lower. A SparseIntArray keeps its
    // keys sorted by itself, so the order of insertion has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gplayer, LAYOUT_GPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_device_name_dialog_portrait, LAYOUT_TVDEVICENAMEDIALOGPORTRAIT);
  }

  /**
   * Expects an internal id from 1 to 50 and a non-null tag, both checked by getDataBinder. Because
   * each test is a String literal's equals on tagObj, a tag that is not a String never matches and
   * ends in the IllegalArgumentException of that case. A recognised id always ends in a new
   * binding or that exception; only an id with no case reaches the final null.
   */
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tagObj) {
    switch(localizedLayoutId) {
      // A layout that also exists in the layout-port folder accepts two tags. Here both build the
      // same class, so the caller gets an ActivityHelpBindingImpl either way. The tag text follows
      // the pattern folder/layout-name_0.
      case  LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityHelpBindingImpl(bindingComponent, view);
        }
        if ("layout-port/activity_help_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityHelpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYHELPPORT: {
        if ("layout/activity_help_port_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityHelpPortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_port is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYMIRRORPLAY: {
        if ("layout/activity_mirror_play_0".equals(tagObj)) {
          // The class built here is the one named in this case, whatever the layout is called. The
          // match runs from the tag to the class, and nothing checks that the two names agree.
          return new com.pelnemex.mirror.tv.databinding.MirrorPlayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mirror_play is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYPCCASTGUIDE: {
        if ("layout/activity_pc_cast_guide_0".equals(tagObj)) {
          // Both folder variants of activity_pc_cast_guide build VideoTypeBinding2. The
          // portrait-named layout below, internal id 8, is a separate resource with its own class.
          return new com.pelnemex.mirror.tv.databinding.VideoTypeBinding2(bindingComponent, view);
        }
        if ("layout-port/activity_pc_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.VideoTypeBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pc_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYPCCASTGUIDEPORTRAIT: {
        if ("layout/activity_pc_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.SquareVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pc_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYPHONECASTGUIDE: {
        if ("layout/activity_phone_cast_guide_0".equals(tagObj)) {
          // In this case the folder decides the class. A view tagged with layout yields
          // VideoDetailBinding, while one tagged with layout-port yields VideoTabBinding2. The
          // declared return type is ViewDataBinding, so the runtime class differs with the
          // device's layout folder.
          return new com.pelnemex.mirror.tv.databinding.VideoDetailBinding(bindingComponent, view);
        }
        if ("layout-port/activity_phone_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.VideoTabBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYPHONECASTGUIDEPORTRAIT: {
        if ("layout/activity_phone_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.VideoSelectBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYRTCSWROOM: {
        if ("layout/activity_rtc_sw_room_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityRtcSwRoomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_rtc_sw_room is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYSCANLOGIN: {
        // This case tests the layout-port tag first. The order of the two tests does not matter,
        // because one tag can equal at most one of the strings.
        if ("layout-port/activity_scan_login_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityScanLoginBindingImpl(bindingComponent, view);
        }
        if ("layout/activity_scan_login_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityScanLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_login is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYSCANLOGINPORT: {
        if ("layout/activity_scan_login_port_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivityScanLoginPortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_login_port is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout-port/activity_setting_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivitySettingBindingImpl(bindingComponent, view);
        }
        if ("layout/activity_setting_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.ActivitySettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYSETTINGPORT: {
        if ("layout/activity_setting_port_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.SettingsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_port is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYVIDEOCASTGUIDE: {
        if ("layout-port/activity_video_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.VideoSelectBinding(bindingComponent, view);
        }
        if ("layout/activity_video_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.VideoSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYVIDEOCASTGUIDEPORTRAIT: {
        if ("layout/activity_video_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.VideoTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYWELCOM: {
        if ("layout/activity_welcom_0".equals(tagObj)) {
          // The folder decides the class again. layout/activity_welcom_0 yields WelcomeBinding and
          // layout-port/activity_welcom_0 yields WelcomeBinding2.
          return new com.pelnemex.mirror.tv.databinding.WelcomeBinding(bindingComponent, view);
        }
        if ("layout-port/activity_welcom_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.WelcomeBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcom is invalid. Received: " + tagObj);
      }
      case  LAYOUT_ACTIVITYWELCOMPORTRAIT: {
        if ("layout/activity_welcom_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.WelcomeFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcom_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_DIALOGLOGINGUIDE: {
        if ("layout/dialog_login_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.QrScanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_login_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_DIALOGORIENTATION: {
        if ("layout/dialog_orientation_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.OrientationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_orientation is invalid. Received: " + tagObj);
      }
      case  LAYOUT_DIALOGORIENTATIONPORT: {
        if ("layout/dialog_orientation_port_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.DialogOrientationPortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_orientation_port is invalid. Received: " + tagObj);
      }
      case  LAYOUT_DIALOGUSERINFO: {
        if ("layout/dialog_user_info_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.DialogUserInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tagObj);
      }
      case  LAYOUT_DIALOGVIPPURCHASEGUIDE: {
        if ("layout/dialog_vip_purchase_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.DialogVipPurchaseGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_vip_purchase_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTABOUT: {
        // Both tags build AboutFragmentBinding, whereas fragment_about_portrait, internal id 28,
        // builds AboutFragmentBinding3.
        if ("layout-port/fragment_about_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.AboutFragmentBinding(bindingComponent, view);
        }
        if ("layout/fragment_about_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.AboutFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTABOUTPORTRAIT: {
        if ("layout/fragment_about_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.AboutFragmentBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTANDROIDCASTGUIDE: {
        if ("layout-port/fragment_android_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.QrCodeBinding2(bindingComponent, view);
        }
        if ("layout/fragment_android_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.QrCodeBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_android_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTANDROIDCASTGUIDEPORTRAIT: {
        if ("layout/fragment_android_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.QrCodeBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_android_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTIOSCASTGUIDE: {
        if ("layout/fragment_ios_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentIosCastGuideBindingImpl(bindingComponent, view);
        }
        if ("layout-port/fragment_ios_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentIosCastGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ios_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTIOSCASTGUIDEPORTRAIT: {
        if ("layout/fragment_ios_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentIosCastGuidePortraitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ios_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTMACOSCASTGUIDE: {
        if ("layout/fragment_macos_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentMacosCastGuideBindingImpl(bindingComponent, view);
        }
        if ("layout-port/fragment_macos_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentMacosCastGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_macos_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTMACOSCASTGUIDEPORTRAIT: {
        if ("layout/fragment_macos_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentMacosCastGuidePortraitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_macos_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTNET: {
        if ("layout/fragment_net_0".equals(tagObj)) {
          // NetCheckBinding2 is built for both folder variants of fragment_net and also for the
          // separate fragment_net_portrait layout below. Changing that class's constructor affects
          // all three tags.
          return new com.pelnemex.mirror.tv.databinding.NetCheckBinding2(bindingComponent, view);
        }
        if ("layout-port/fragment_net_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.NetCheckBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_net is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTNETPORTRAIT: {
        if ("layout/fragment_net_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.NetCheckBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_net_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTNORMAL: {
        if ("layout/fragment_normal_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.DeviceResetFragmentBinding(bindingComponent, view);
        }
        if ("layout-port/fragment_normal_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.DeviceResetFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_normal is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTNORMALPORTRAIT: {
        if ("layout/fragment_normal_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.DeviceInfoBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_normal_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTNORMALVIDEOCASTGUIDE: {
        if ("layout-port/fragment_normal_video_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.StepThreeBinding(bindingComponent, view);
        }
        if ("layout/fragment_normal_video_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.StepThreeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_normal_video_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTNORMALVIDEOCASTGUIDEPORTRAIT: {
        if ("layout/fragment_normal_video_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentNormalVideoCastGuidePortraitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_normal_video_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTOTHERVIDEOCASTGUIDE: {
        if ("layout-port/fragment_other_video_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentOtherVideoCastGuideBindingImpl(bindingComponent, view);
        }
        if ("layout/fragment_other_video_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentOtherVideoCastGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_other_video_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTOTHERVIDEOCASTGUIDEPORTRAIT: {
        if ("layout/fragment_other_video_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentOtherVideoCastGuidePortraitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_other_video_cast_guide_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTWINDOWSCASTGUIDE: {
        if ("layout-port/fragment_windows_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.Step2CodeBinding(bindingComponent, view);
        }
        if ("layout/fragment_windows_cast_guide_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.Step2CodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_windows_cast_guide is invalid. Received: " + tagObj);
      }
      case  LAYOUT_FRAGMENTWINDOWSCASTGUIDEPORTRAIT: {
        if ("layout/fragment_windows_cast_guide_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.FragmentWindowsCastGuidePortraitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_windows_cast_guide_portrait is invalid. Received: " + tagObj);
      }
    }
    // Reached only for an id from 1 to 50 that has no case, for example 4. The null then passes
    // straight out of getDataBinder to its caller.
    return null;
  }

  /**
   * Same contract as createFirstGroupBinding, for internal ids from 51 to 76. Unknown ids in that
   * range also fall through to null, and non-matching or non-String tags throw.
   */
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tagObj) {
    switch(localizedLayoutId) {
      case  LAYOUT_HOMEFRAGMENTPOLICYDIALOG: {
        if ("layout/home_fragment_policy_dialog_0".equals(tagObj)) {
          // The folder decides the class. layout/ yields PrivacyAgreementBinding and layout-port/
          // yields PrivacyAgreementDialogBinding, while the separate portrait layout below yields
          // PrivacyDialogBinding.
          return new com.pelnemex.mirror.tv.databinding.PrivacyAgreementBinding(bindingComponent, view);
        }
        if ("layout-port/home_fragment_policy_dialog_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.PrivacyAgreementDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_fragment_policy_dialog is invalid. Received: " + tagObj);
      }
      case  LAYOUT_HOMEFRAGMENTPOLICYDIALOGPORTRAIT: {
        if ("layout/home_fragment_policy_dialog_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.PrivacyDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_fragment_policy_dialog_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_LAYOUTAPPLOGO: {
        if ("layout/layout_app_logo_0".equals(tagObj)) {
          // AppNameBinding2 is built for both layout_app_logo and the separate
          // layout_app_logo_port layout. Each of these layouts accepts only its own single tag.
          return new com.pelnemex.mirror.tv.databinding.AppNameBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_app_logo is invalid. Received: " + tagObj);
      }
      case  LAYOUT_LAYOUTAPPLOGOPORT: {
        if ("layout/layout_app_logo_port_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.AppNameBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_app_logo_port is invalid. Received: " + tagObj);
      }
      case  LAYOUT_LAYOUTMIRRORPLAYBOTTOM: {
        if ("layout/layout_mirror_play_bottom_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.LayoutMirrorPlayBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_mirror_play_bottom is invalid. Received: " + tagObj);
      }
      case  LAYOUT_LAYOUTNODEVICE: {
        if ("layout/layout_no_device_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.LayoutNoDeviceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_device is invalid. Received: " + tagObj);
      }
      case  LAYOUT_LAYOUTNONETWORK: {
        if ("layout/layout_no_network_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.LayoutNoNetworkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_network is invalid. Received: " + tagObj);
      }
      case  LAYOUT_LAYOUTSEARCHINGDEVICES: {
        if ("layout/layout_searching_devices_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.LayoutSearchingDevicesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_searching_devices is invalid. Received: " + tagObj);
      }
      case  LAYOUT_MAINACTIVITYWEBVIEW: {
        if ("layout/main_activity_web_view_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.WebViewToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_activity_web_view is invalid. Received: " + tagObj);
      }
      case  LAYOUT_MAINACTIVITYWEBVIEWPORTRAIT: {
        if ("layout/main_activity_web_view_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.WebPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_activity_web_view_portrait is invalid. Received: " + tagObj);
      }
      case  LAYOUT_GPLAYER: {
        if ("layout/gplayer_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.GplayerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gplayer is invalid. Received: " + tagObj);
      }
      case  LAYOUT_PLAYERBUFFER: {
        if ("layout/player_buffer_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.PlayerPreparingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_buffer is invalid. Received: " + tagObj);
      }
      case  LAYOUT_TVDEVICENAMEDIALOGPORTRAIT: {
        if ("layout/tv_device_name_dialog_portrait_0".equals(tagObj)) {
          return new com.pelnemex.mirror.tv.databinding.InputDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tv_device_name_dialog_portrait is invalid. Received: " + tagObj);
      }
    }
    // Reached for an id from 51 upward with no case here, such as 56 or 61.
    return null;
  }

  /**
   * Returns a new list on every call, holding a fresh instance of the data binding library's base
   * adapters mapper. Its capacity of 1 matches the single entry added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null before the tag is read when the layout is not in INTERNAL_LAYOUT_ID_LOOKUP, so a
   * view from an unknown layout never throws here, even without a tag. For a known layout, a
   * missing tag raises a RuntimeException, and a tag that matches none of the case's strings
   * raises IllegalArgumentException from the group method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.activity_help yields 1, R.layout.dialog_user_info yields 25,
    // R.layout.home_fragment_policy_dialog yields 52, and a layout from another module yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero is what SparseIntArray.get returns for a missing key, so this test is what separates
    // unknown layouts from known ones.
    if(localizedLayoutId > 0) {
      final Object tagObj = view.getTag();
      // A null tag would otherwise fail in the group method with a message ending in "Received:
      // null". This check rejects it first with a message of its own.
      if(tagObj == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each factory method handles a block of 50 layout ids
      switch((localizedLayoutId-1)/50) {
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tagObj);
        }
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tagObj);
        }
      }
    }
    // Also reached when a quotient matches no case, which takes an internal id above 100.
    return null;
  }

  /**
   * Maps a root view's tag back to its R.layout id, the reverse of the tag tests in the group
   * methods. A null tag or a tag not in the map gives 0. Several tags can give one id: both
   * layout/activity_help_0 and layout-port/activity_help_0 return R.layout.activity_help.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed because the result is an int. Unboxing the null that HashMap.get
    // returns for a missing key would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for bindings that span several root views. A null or empty array returns null. For a
   * layout in the lookup table it reads the tag of views[0] only, throwing if that tag is null,
   * and otherwise the method ends in return null for every input.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the name registered for a BR id, for example 1 gives "model" and 2 gives "presenter".
   * SparseArray.get returns null for an id not listed, such as 3.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a static nested class, its table is built on the first convertBrIdToString call, not when
   * DataBinderMapperImpl is loaded. The capacity of 3 matches the three entries added.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 is stored under the name "_all"; 1 and 2 carry the names of the two bindable
      // properties.
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
      sKeys.put(2, "presenter");
    }
  }

  /**
   * Holder class, so the tag map is built only on the first getLayoutId call and not when
   * this mapper is created.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 100 is only a sizing hint. The block below adds 48 tags, and lookups work at any
     * size.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(100);

    static {
      // Each key is a root view's tag, and each value is the R.layout id that getDataBinder would
      // receive for that view. The two keys of one layout map to the same id, so this map cannot
      // tell which folder variant a tag came from. Every tag tested in the group methods should
      // appear here, or getLayoutId returns 0 for it.
      sKeys.put("layout/activity_help_0", com.pelnemex.mirror.tv.R.layout.activity_help);
      sKeys.put("layout-port/activity_help_0", com.pelnemex.mirror.tv.R.layout.activity_help);
      sKeys.put("layout/activity_help_port_0", com.pelnemex.mirror.tv.R.layout.activity_help_port);
      sKeys.put("layout/activity_home_0", com.pelnemex.mirror.tv.R.layout.activity_home);
      sKeys.put("layout/activity_mirror_play_0", com.pelnemex.mirror.tv.R.layout.activity_mirror_play);
      sKeys.put("layout/activity_pc_cast_guide_0", com.pelnemex.mirror.tv.R.layout.activity_pc_cast_guide);
      sKeys.put("layout-port/activity_pc_cast_guide_0", com.pelnemex.mirror.tv.R.layout.activity_pc_cast_guide);
      sKeys.put("layout/activity_pc_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.activity_pc_cast_guide_portrait);
      sKeys.put("layout/activity_phone_cast_guide_0", com.pelnemex.mirror.tv.R.layout.activity_phone_cast_guide);
      sKeys.put("layout-port/activity_phone_cast_guide_0", com.pelnemex.mirror.tv.R.layout.activity_phone_cast_guide);
      sKeys.put("layout/activity_phone_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.activity_phone_cast_guide_portrait);
      sKeys.put("layout/activity_rtc_sw_room_0", com.pelnemex.mirror.tv.R.layout.activity_rtc_sw_room);
      sKeys.put("layout-port/activity_scan_login_0", com.pelnemex.mirror.tv.R.layout.activity_scan_login);
      sKeys.put("layout/activity_scan_login_0", com.pelnemex.mirror.tv.R.layout.activity_scan_login);
      sKeys.put("layout/activity_scan_login_port_0", com.pelnemex.mirror.tv.R.layout.activity_scan_login_port);
      sKeys.put("layout-port/activity_setting_0", com.pelnemex.mirror.tv.R.layout.activity_setting);
      sKeys.put("layout/activity_setting_0", com.pelnemex.mirror.tv.R.layout.activity_setting);
      sKeys.put("layout/activity_setting_port_0", com.pelnemex.mirror.tv.R.layout.activity_setting_port);
      sKeys.put("layout-port/activity_video_cast_guide_0", com.pelnemex.mirror.tv.R.layout.activity_video_cast_guide);
      sKeys.put("layout/activity_video_cast_guide_0", com.pelnemex.mirror.tv.R.layout.activity_video_cast_guide);
      sKeys.put("layout/activity_video_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.activity_video_cast_guide_portrait);
      sKeys.put("layout/activity_welcom_0", com.pelnemex.mirror.tv.R.layout.activity_welcom);
      sKeys.put("layout-port/activity_welcom_0", com.pelnemex.mirror.tv.R.layout.activity_welcom);
      sKeys.put("layout/activity_welcom_portrait_0", com.pelnemex.mirror.tv.R.layout.activity_welcom_portrait);
      sKeys.put("layout/dialog_login_guide_0", com.pelnemex.mirror.tv.R.layout.dialog_login_guide);
      sKeys.put("layout/dialog_orientation_0", com.pelnemex.mirror.tv.R.layout.dialog_orientation);
      sKeys.put("layout/dialog_orientation_port_0", com.pelnemex.mirror.tv.R.layout.dialog_orientation_port);
      sKeys.put("layout/dialog_user_info_0", com.pelnemex.mirror.tv.R.layout.dialog_user_info);
      sKeys.put("layout/dialog_vip_purchase_guide_0", com.pelnemex.mirror.tv.R.layout.dialog_vip_purchase_guide);
      sKeys.put("layout-port/fragment_about_0", com.pelnemex.mirror.tv.R.layout.fragment_about);
      sKeys.put("layout/fragment_about_0", com.pelnemex.mirror.tv.R.layout.fragment_about);
      sKeys.put("layout/fragment_about_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_about_portrait);
      sKeys.put("layout-port/fragment_android_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_android_cast_guide);
      sKeys.put("layout/fragment_android_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_android_cast_guide);
      sKeys.put("layout/fragment_android_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_android_cast_guide_portrait);
      sKeys.put("layout/fragment_ios_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_ios_cast_guide);
      sKeys.put("layout-port/fragment_ios_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_ios_cast_guide);
      sKeys.put("layout/fragment_ios_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_ios_cast_guide_portrait);
      sKeys.put("layout/fragment_macos_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_macos_cast_guide);
      sKeys.put("layout-port/fragment_macos_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_macos_cast_guide);
      sKeys.put("layout/fragment_macos_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_macos_cast_guide_portrait);
      sKeys.put("layout/fragment_net_0", com.pelnemex.mirror.tv.R.layout.fragment_net);
      sKeys.put("layout-port/fragment_net_0", com.pelnemex.mirror.tv.R.layout.fragment_net);
      sKeys.put("layout/fragment_net_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_net_portrait);
      sKeys.put("layout/fragment_normal_0", com.pelnemex.mirror.tv.R.layout.fragment_normal);
      sKeys.put("layout-port/fragment_normal_0", com.pelnemex.mirror.tv.R.layout.fragment_normal);
      sKeys.put("layout/fragment_normal_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_normal_portrait);
      sKeys.put("layout-port/fragment_normal_video_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_normal_video_cast_guide);
      sKeys.put("layout/fragment_normal_video_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_normal_video_cast_guide);
      sKeys.put("layout/fragment_normal_video_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_normal_video_cast_guide_portrait);
      sKeys.put("layout-port/fragment_other_video_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_other_video_cast_guide);
      sKeys.put("layout/fragment_other_video_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_other_video_cast_guide);
      sKeys.put("layout/fragment_other_video_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_other_video_cast_guide_portrait);
      sKeys.put("layout-port/fragment_windows_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_windows_cast_guide);
      sKeys.put("layout/fragment_windows_cast_guide_0", com.pelnemex.mirror.tv.R.layout.fragment_windows_cast_guide);
      sKeys.put("layout/fragment_windows_cast_guide_portrait_0", com.pelnemex.mirror.tv.R.layout.fragment_windows_cast_guide_portrait);
      sKeys.put("layout/home_fragment_policy_dialog_0", com.pelnemex.mirror.tv.R.layout.home_fragment_policy_dialog);
      sKeys.put("layout-port/home_fragment_policy_dialog_0", com.pelnemex.mirror.tv.R.layout.home_fragment_policy_dialog);
      sKeys.put("layout/home_fragment_policy_dialog_portrait_0", com.pelnemex.mirror.tv.R.layout.home_fragment_policy_dialog_portrait);
      sKeys.put("layout/layout_app_logo_0", com.pelnemex.mirror.tv.R.layout.layout_app_logo);
      sKeys.put("layout/layout_app_logo_port_0", com.pelnemex.mirror.tv.R.layout.layout_app_logo_port);
      sKeys.put("layout/layout_mirror_play_bottom_0", com.pelnemex.mirror.tv.R.layout.layout_mirror_play_bottom);
      sKeys.put("layout/layout_no_device_0", com.pelnemex.mirror.tv.R.layout.layout_no_device);
      sKeys.put("layout/layout_no_network_0", com.pelnemex.mirror.tv.R.layout.layout_no_network);
      sKeys.put("layout/layout_searching_devices_0", com.pelnemex.mirror.tv.R.layout.layout_searching_devices);
      sKeys.put("layout/main_activity_web_view_0", com.pelnemex.mirror.tv.R.layout.main_activity_web_view);
      sKeys.put("layout/main_activity_web_view_portrait_0", com.pelnemex.mirror.tv.R.layout.main_activity_web_view_portrait);
      sKeys.put("layout/player_buffer_0", com.pelnemex.mirror.tv.R.layout.player_buffer);
      // The gplayer tag sits near the end, but in a HashMap the order of the puts has no effect on
      // getLayoutId.
      sKeys.put("layout/gplayer_0", com.pelnemex.mirror.tv.R.layout.gplayer);
      sKeys.put("layout/tv_device_name_dialog_portrait_0", com.pelnemex.mirror.tv.R.layout.tv_device_name_dialog_portrait);
    }
  }
}
