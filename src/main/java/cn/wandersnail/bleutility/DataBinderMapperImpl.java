/*
 * Maps the app's layout resources to their generated ViewDataBinding classes, so a bound root view
 * can be turned into the right binding object. getDataBinder first turns a layout resource ID into
 * a small private constant through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that constant,
 * checks the root view's tag against the one string that layout accepts, and builds the matching
 * *BindingImpl. getLayoutId goes the other way, from a tag string to a layout resource ID, through
 * LayoutIdLookup, and convertBrIdToString turns binding variable IDs into names through
 * BrNameLookup. All three tables are static, filled once in static initializers and only read
 * afterwards. collectDependencies supplies two more mappers, from the androidx base adapters and
 * from cn.wandersnail.internal.uicommon.
 */
package cn.wandersnail.bleutility;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.databinding.ActiveConnectionFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.ActiveDeviceItemBindingImpl;
import cn.wandersnail.bleutility.databinding.ActiveDevicesFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.AdvRightSlideFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.CusKeyItemBindingImpl;
import cn.wandersnail.bleutility.databinding.CustomerServiceDialogBindingImpl;
import cn.wandersnail.bleutility.databinding.DailyLogsFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.DebugLogActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.DetailScanFilterViewBindingImpl;
import cn.wandersnail.bleutility.databinding.DeviceActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.DeviceFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.DfuActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.FastSendCmdActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.FeedbackActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.FeedbackFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.AboutActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.FeedbackItemBindingImpl;
import cn.wandersnail.bleutility.databinding.HighRecommendAppDialogBindingImpl;
import cn.wandersnail.bleutility.databinding.HistoryActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.HomeActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.InputInviteCodeActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.InviteAwardItemBindingImpl;
import cn.wandersnail.bleutility.databinding.InviteAwardRecordActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.InviteFriendActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.InviteRecordActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.InviteeItemBindingImpl;
import cn.wandersnail.bleutility.databinding.LiteDevServiceActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.LiteScanDevActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.LogsManageFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.MineFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.MineItemBindingImpl;
import cn.wandersnail.bleutility.databinding.MoreSettingsActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.MsgItemBindingImpl;
import cn.wandersnail.bleutility.databinding.MultiFastSendActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.MultiWriteActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.MyFavorFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.MyFeedbackActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.NoDividerListviewBindingImpl;
import cn.wandersnail.bleutility.databinding.PeripheralInitActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.PeripheralModeActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.PeripheralModeFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.PeripheralModeSettingsDialogBindingImpl;
import cn.wandersnail.bleutility.databinding.PrivacyActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.RealtimeLogFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.RealtimeLogsFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.RealtimeLogsFullScreenActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.RecommendAppDialogBindingImpl;
import cn.wandersnail.bleutility.databinding.RecommendAppFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.VipGoodsItemBindingImpl;
import cn.wandersnail.bleutility.databinding.OfflineMainActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.ScanActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.FragmentWriteBindingImpl;
import cn.wandersnail.bleutility.databinding.RecommendAppItemBindingImpl;
import cn.wandersnail.bleutility.databinding.ReplyFeedbackItemBindingImpl;
import cn.wandersnail.bleutility.databinding.ScanDeviceActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.ScanDeviceFilterPopupBindingImpl;
import cn.wandersnail.bleutility.databinding.ScanFilterPopupBindingImpl;
import cn.wandersnail.bleutility.databinding.ScanFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.ScanQrcodeActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.SendFileActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.ServiceFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.ServicesFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.SettingsFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.SplashActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.WebViewActivityBindingImpl;
import cn.wandersnail.bleutility.databinding.WriteFragmentBindingImpl;
import cn.wandersnail.bleutility.databinding.WriteHistoryItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. Every field, including those of the two nested lookup classes, is
 * static, so all instances of this mapper read the same tables and give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants are private dispatch keys, not resource IDs. Each must be greater than
   * 0, because SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as an
   * unknown layout. Each must also differ from every other one, because they serve as switch case
   * labels and Java rejects duplicate labels at compile time.
   */
  private static final int LAYOUT_ACTIVECONNECTIONFRAGMENT = 1;

  private static final int LAYOUT_ACTIVEDEVICEITEM = 2;

  private static final int LAYOUT_ACTIVEDEVICESFRAGMENT = 3;

  private static final int LAYOUT_ADVRIGHTSLIDEFRAGMENT = 4;

  private static final int LAYOUT_CUSKEYITEM = 5;

  private static final int LAYOUT_CUSTOMERSERVICEDIALOG = 6;

  private static final int LAYOUT_DAILYLOGSFRAGMENT = 7;

  private static final int LAYOUT_DEBUGLOGACTIVITY = 8;

  private static final int LAYOUT_DETAILSCANFILTERVIEW = 9;

  private static final int LAYOUT_DEVICEACTIVITY = 10;

  private static final int LAYOUT_DEVICEFRAGMENT = 11;

  private static final int LAYOUT_DFUACTIVITY = 12;

  private static final int LAYOUT_FASTSENDCMDACTIVITY = 13;

  private static final int LAYOUT_FEEDBACKACTIVITY = 14;

  private static final int LAYOUT_FEEDBACKITEM = 15;

  private static final int LAYOUT_HIGHRECOMMENDAPPDIALOG = 16;

  private static final int LAYOUT_HISTORYACTIVITY = 17;

  private static final int LAYOUT_HOMEACTIVITY = 18;

  private static final int LAYOUT_INPUTINVITECODEACTIVITY = 19;

  private static final int LAYOUT_INVITEAWARDITEM = 20;

  private static final int LAYOUT_INVITEAWARDRECORDACTIVITY = 21;

  private static final int LAYOUT_INVITEFRIENDACTIVITY = 22;

  private static final int LAYOUT_INVITERECORDACTIVITY = 23;

  private static final int LAYOUT_INVITEEITEM = 24;

  private static final int LAYOUT_LOGSMANAGEFRAGMENT = 25;

  private static final int LAYOUT_MINEFRAGMENT = 26;

  private static final int LAYOUT_MINEITEM = 27;

  private static final int LAYOUT_MORESETTINGSACTIVITY = 28;

  private static final int LAYOUT_MULTIFASTSENDACTIVITY = 29;

  private static final int LAYOUT_MULTIWRITEACTIVITY = 30;

  private static final int LAYOUT_MYFAVORFRAGMENT = 31;

  private static final int LAYOUT_MYFEEDBACKACTIVITY = 32;

  private static final int LAYOUT_NODIVIDERLISTVIEW = 33;

  private static final int LAYOUT_PERIPHERALINITACTIVITY = 34;

  private static final int LAYOUT_PERIPHERALMODEACTIVITY = 35;

  private static final int LAYOUT_PERIPHERALMODEFRAGMENT = 36;

  private static final int LAYOUT_PERIPHERALMODESETTINGSDIALOG = 37;

  private static final int LAYOUT_PRIVACYACTIVITY = 38;

  private static final int LAYOUT_REALTIMELOGFRAGMENT = 39;

  private static final int LAYOUT_REALTIMELOGSFRAGMENT = 40;

  private static final int LAYOUT_REALTIMELOGSFULLSCREENACTIVITY = 41;

  private static final int LAYOUT_RECOMMENDAPPDIALOG = 42;

  private static final int LAYOUT_RECOMMENDAPPITEM = 43;

  private static final int LAYOUT_REPLYFEEDBACKITEM = 44;

  private static final int LAYOUT_SCANDEVICEACTIVITY = 45;

  private static final int LAYOUT_SCANDEVICEFILTERPOPUP = 46;

  private static final int LAYOUT_SCANFILTERPOPUP = 47;

  private static final int LAYOUT_SCANFRAGMENT = 48;

  private static final int LAYOUT_SCANQRCODEACTIVITY = 49;

  private static final int LAYOUT_SENDFILEACTIVITY = 50;

  private static final int LAYOUT_SERVICEFRAGMENT = 51;

  private static final int LAYOUT_SERVICESFRAGMENT = 52;

  private static final int LAYOUT_SETTINGSFRAGMENT = 53;

  private static final int LAYOUT_SPLASHACTIVITY = 54;

  private static final int LAYOUT_WEBVIEWACTIVITY = 55;

  private static final int LAYOUT_WRITEFRAGMENT = 56;

  private static final int LAYOUT_WRITEHISTORYITEM = 57;

  /**
   * The values 58 to 60 continue the run 1 to 57 with no gap, even though they are declared after
   * WRITEHISTORYITEM and not next to similar names. Where a constant is declared has no effect on
   * dispatch.
   */
  private static final int LAYOUT_LITESCANDEVACTIVITY = 58;

  private static final int LAYOUT_LITEDEVSERVICEACTIVITY = 59;

  private static final int LAYOUT_MSGITEM = 60;

  /**
   * From here the values leave the 1 to 60 run: 90 to 94, then 62 and 63. So no constant uses 61
   * or any value from 64 to 89. Declaration order doesn't follow value order either. Only
   * positivity and distinctness matter to the lookup and the switch.
   */
  private static final int LAYOUT_RECOMMENDAPPFRAGMENT = 90;

  /**
   * VIPGOODSITEM takes 94 even though the next three declarations take 91, 92 and 93. A new
   * constant must avoid every value already listed, not just one more than the constant declared
   * last.
   */
  private static final int LAYOUT_VIPGOODSITEM = 94;

  private static final int LAYOUT_OFFLINEMAINACTIVITY = 91;

  private static final int LAYOUT_SCANACTIVITY = 92;

  private static final int LAYOUT_FRAGMENTWRITE = 93;

  /**
   * 62 and 63 sit between the first run and the 90s block. A value of 61, or any value from 64 to
   * 89, would not collide with an existing constant.
   */
  private static final int LAYOUT_FEEDBACKFRAGMENT = 62;

  private static final int LAYOUT_ABOUTACTIVITY = 63;

  /**
   * The capacity of 57 is less than the 67 entries put below, so the backing arrays grow while the
   * static block runs. Keys are R.layout values and values are the LAYOUT_ constants
   * above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // Each put maps a layout resource ID from the generated R class to its dispatch constant.
    // SparseIntArray keeps its keys sorted and finds them by binary search, so the order of these
    // calls doesn't affect lookups. A repeated key would overwrite the earlier value instead of
    // adding an entry. Each layout listed here also has a case in getDataBinder and a tag entry in
    // LayoutIdLookup, and all three must stay in step.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_connection_fragment, LAYOUT_ACTIVECONNECTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_device_item, LAYOUT_ACTIVEDEVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_devices_fragment, LAYOUT_ACTIVEDEVICESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adv_right_slide_fragment, LAYOUT_ADVRIGHTSLIDEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cus_key_item, LAYOUT_CUSKEYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_service_dialog, LAYOUT_CUSTOMERSERVICEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_logs_fragment, LAYOUT_DAILYLOGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.debug_log_activity, LAYOUT_DEBUGLOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_scan_filter_view, LAYOUT_DETAILSCANFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_activity, LAYOUT_DEVICEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_fragment, LAYOUT_DEVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dfu_activity, LAYOUT_DFUACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_send_cmd_activity, LAYOUT_FASTSENDCMDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_activity, LAYOUT_FEEDBACKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_item, LAYOUT_FEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.high_recommend_app_dialog, LAYOUT_HIGHRECOMMENDAPPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_activity, LAYOUT_HISTORYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_activity, LAYOUT_HOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_invite_code_activity, LAYOUT_INPUTINVITECODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invite_award_item, LAYOUT_INVITEAWARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invite_award_record_activity, LAYOUT_INVITEAWARDRECORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invite_friend_activity, LAYOUT_INVITEFRIENDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invite_record_activity, LAYOUT_INVITERECORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invitee_item, LAYOUT_INVITEEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.logs_manage_fragment, LAYOUT_LOGSMANAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment, LAYOUT_MINEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_item, LAYOUT_MINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_settings_activity, LAYOUT_MORESETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_fast_send_activity, LAYOUT_MULTIFASTSENDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_write_activity, LAYOUT_MULTIWRITEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_favor_fragment, LAYOUT_MYFAVORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_feedback_activity, LAYOUT_MYFEEDBACKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_divider_listview, LAYOUT_NODIVIDERLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peripheral_init_activity, LAYOUT_PERIPHERALINITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peripheral_mode_activity, LAYOUT_PERIPHERALMODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peripheral_mode_fragment, LAYOUT_PERIPHERALMODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peripheral_mode_settings_dialog, LAYOUT_PERIPHERALMODESETTINGSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_activity, LAYOUT_PRIVACYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.realtime_log_fragment, LAYOUT_REALTIMELOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.realtime_logs_fragment, LAYOUT_REALTIMELOGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.realtime_logs_full_screen_activity, LAYOUT_REALTIMELOGSFULLSCREENACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommend_app_dialog, LAYOUT_RECOMMENDAPPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommend_app_item, LAYOUT_RECOMMENDAPPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reply_feedback_item, LAYOUT_REPLYFEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_device_activity, LAYOUT_SCANDEVICEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_device_filter_popup, LAYOUT_SCANDEVICEFILTERPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_filter_popup, LAYOUT_SCANFILTERPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_fragment, LAYOUT_SCANFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_qrcode_activity, LAYOUT_SCANQRCODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_file_activity, LAYOUT_SENDFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.service_fragment, LAYOUT_SERVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.services_fragment, LAYOUT_SERVICESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_fragment, LAYOUT_WRITEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.write_history_item, LAYOUT_WRITEHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lite_scan_dev_activity, LAYOUT_LITESCANDEVACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lite_dev_service_activity, LAYOUT_LITEDEVSERVICEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_item, LAYOUT_MSGITEM);
    // The layouts with values 90 to 94, 62 and 63 are registered the same way. A layout whose
    // resource ID is missing from this block gets 0 from the lookup, so getDataBinder returns null
    // for it even if the switch has a case for its constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommend_app_fragment, LAYOUT_RECOMMENDAPPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_goods_item, LAYOUT_VIPGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_main_activity, LAYOUT_OFFLINEMAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_activity, LAYOUT_SCANACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_write, LAYOUT_FRAGMENTWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_fragment, LAYOUT_FEEDBACKFRAGMENT);
    // This is the last of the 67 puts. After this block the array is only read. Java finishes
    // class initialization before any other thread can use the class, so later readers see the
    // complete table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_activity, LAYOUT_ABOUTACTIVITY);
  }

  /**
   * Builds the binding for a single root view. Example: with layoutId R.layout.msg_item the lookup
   * yields 60, the view's tag must be exactly "layout/msg_item_0", and a new
   * MsgItemBindingImpl(component, view) is returned. With the tag "layout/msg_item_1" an
   * IllegalArgumentException is thrown instead. An unmapped layoutId returns null without reading
   * the view, so view only has to be non-null for mapped layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A result of 0 means the layout is not in this mapper's table. The method then skips straight
    // to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag is rejected with a plain RuntimeException, not the
      // IllegalArgumentException used below for a tag that is present but wrong. A caller that
      // catches only IllegalArgumentException will not catch the null-tag case. The tag is checked
      // before the switch, so this happens the same way for every mapped layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 67 constants has its own case, and every case either returns a new binding or
      // throws. So no case falls through into the next one, and a positive lookup result never
      // reaches the return null at the end.
      switch(localizedLayoutId) {
        // The string literal is on the left of equals, so a tag of any other type, such as an
        // Integer, simply compares unequal and ends in the exception below. The message prints the
        // received tag through string concatenation.
        case  LAYOUT_ACTIVECONNECTIONFRAGMENT: {
          if ("layout/active_connection_fragment_0".equals(tag)) {
            return new ActiveConnectionFragmentBindingImpl(component, view);
          }
          // The message names the layout by its resource name and includes the tag actually found,
          // which is the quickest way to see which root view carried the wrong tag.
          throw new IllegalArgumentException("The tag for active_connection_fragment is invalid. Received: " + tag);
        }
        // active_device_item and active_devices_fragment, in the next case, are separate layouts
        // with separate binding classes. Each accepts only its own tag.
        case  LAYOUT_ACTIVEDEVICEITEM: {
          if ("layout/active_device_item_0".equals(tag)) {
            return new ActiveDeviceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for active_device_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVEDEVICESFRAGMENT: {
          if ("layout/active_devices_fragment_0".equals(tag)) {
            return new ActiveDevicesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for active_devices_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ADVRIGHTSLIDEFRAGMENT: {
          if ("layout/adv_right_slide_fragment_0".equals(tag)) {
            return new AdvRightSlideFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adv_right_slide_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSKEYITEM: {
          if ("layout/cus_key_item_0".equals(tag)) {
            return new CusKeyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cus_key_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMERSERVICEDIALOG: {
          if ("layout/customer_service_dialog_0".equals(tag)) {
            return new CustomerServiceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_service_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYLOGSFRAGMENT: {
          if ("layout/daily_logs_fragment_0".equals(tag)) {
            return new DailyLogsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_logs_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEBUGLOGACTIVITY: {
          if ("layout/debug_log_activity_0".equals(tag)) {
            return new DebugLogActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for debug_log_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSCANFILTERVIEW: {
          if ("layout/detail_scan_filter_view_0".equals(tag)) {
            return new DetailScanFilterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_scan_filter_view is invalid. Received: " + tag);
        }
        // device_activity here and device_fragment in the next case differ only in their suffix. A
        // fragment root tagged with the activity's string ends in the exception, not in the wrong
        // binding.
        case  LAYOUT_DEVICEACTIVITY: {
          if ("layout/device_activity_0".equals(tag)) {
            return new DeviceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEFRAGMENT: {
          if ("layout/device_fragment_0".equals(tag)) {
            return new DeviceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DFUACTIVITY: {
          if ("layout/dfu_activity_0".equals(tag)) {
            return new DfuActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dfu_activity is invalid. Received: " + tag);
        }
        // fast_send_cmd_activity is a different layout from multi_fast_send_activity further down.
        // Each case constructs only its own binding type.
        case  LAYOUT_FASTSENDCMDACTIVITY: {
          if ("layout/fast_send_cmd_activity_0".equals(tag)) {
            return new FastSendCmdActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fast_send_cmd_activity is invalid. Received: " + tag);
        }
        // The feedback layouts are all separate entries: feedback_activity, feedback_item,
        // my_feedback_activity, reply_feedback_item and feedback_fragment. Each has its own tag
        // string and binding class.
        case  LAYOUT_FEEDBACKACTIVITY: {
          if ("layout/feedback_activity_0".equals(tag)) {
            return new FeedbackActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKITEM: {
          if ("layout/feedback_item_0".equals(tag)) {
            return new FeedbackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HIGHRECOMMENDAPPDIALOG: {
          if ("layout/high_recommend_app_dialog_0".equals(tag)) {
            return new HighRecommendAppDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for high_recommend_app_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYACTIVITY: {
          if ("layout/history_activity_0".equals(tag)) {
            return new HistoryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEACTIVITY: {
          if ("layout/home_activity_0".equals(tag)) {
            return new HomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTINVITECODEACTIVITY: {
          if ("layout/input_invite_code_activity_0".equals(tag)) {
            return new InputInviteCodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for input_invite_code_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITEAWARDITEM: {
          if ("layout/invite_award_item_0".equals(tag)) {
            return new InviteAwardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invite_award_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITEAWARDRECORDACTIVITY: {
          if ("layout/invite_award_record_activity_0".equals(tag)) {
            return new InviteAwardRecordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invite_award_record_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITEFRIENDACTIVITY: {
          if ("layout/invite_friend_activity_0".equals(tag)) {
            return new InviteFriendActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invite_friend_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITERECORDACTIVITY: {
          if ("layout/invite_record_activity_0".equals(tag)) {
            return new InviteRecordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invite_record_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITEEITEM: {
          if ("layout/invitee_item_0".equals(tag)) {
            return new InviteeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invitee_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGSMANAGEFRAGMENT: {
          if ("layout/logs_manage_fragment_0".equals(tag)) {
            return new LogsManageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logs_manage_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAGMENT: {
          if ("layout/mine_fragment_0".equals(tag)) {
            return new MineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEITEM: {
          if ("layout/mine_item_0".equals(tag)) {
            return new MineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MORESETTINGSACTIVITY: {
          if ("layout/more_settings_activity_0".equals(tag)) {
            return new MoreSettingsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIFASTSENDACTIVITY: {
          if ("layout/multi_fast_send_activity_0".equals(tag)) {
            return new MultiFastSendActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_fast_send_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIWRITEACTIVITY: {
          if ("layout/multi_write_activity_0".equals(tag)) {
            return new MultiWriteActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_write_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MYFAVORFRAGMENT: {
          if ("layout/my_favor_fragment_0".equals(tag)) {
            return new MyFavorFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_favor_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MYFEEDBACKACTIVITY: {
          if ("layout/my_feedback_activity_0".equals(tag)) {
            return new MyFeedbackActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_feedback_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_NODIVIDERLISTVIEW: {
          if ("layout/no_divider_listview_0".equals(tag)) {
            return new NoDividerListviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_divider_listview is invalid. Received: " + tag);
        }
        case  LAYOUT_PERIPHERALINITACTIVITY: {
          if ("layout/peripheral_init_activity_0".equals(tag)) {
            return new PeripheralInitActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for peripheral_init_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERIPHERALMODEACTIVITY: {
          if ("layout/peripheral_mode_activity_0".equals(tag)) {
            return new PeripheralModeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for peripheral_mode_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PERIPHERALMODEFRAGMENT: {
          if ("layout/peripheral_mode_fragment_0".equals(tag)) {
            return new PeripheralModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for peripheral_mode_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PERIPHERALMODESETTINGSDIALOG: {
          if ("layout/peripheral_mode_settings_dialog_0".equals(tag)) {
            return new PeripheralModeSettingsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for peripheral_mode_settings_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYACTIVITY: {
          if ("layout/privacy_activity_0".equals(tag)) {
            return new PrivacyActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_activity is invalid. Received: " + tag);
        }
        // realtime_log_fragment and realtime_logs_fragment, in the next case, differ by one
        // letter. They are distinct layouts, and the exact string comparison keeps their tags from
        // matching each other.
        case  LAYOUT_REALTIMELOGFRAGMENT: {
          if ("layout/realtime_log_fragment_0".equals(tag)) {
            return new RealtimeLogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for realtime_log_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REALTIMELOGSFRAGMENT: {
          if ("layout/realtime_logs_fragment_0".equals(tag)) {
            return new RealtimeLogsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for realtime_logs_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REALTIMELOGSFULLSCREENACTIVITY: {
          if ("layout/realtime_logs_full_screen_activity_0".equals(tag)) {
            return new RealtimeLogsFullScreenActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for realtime_logs_full_screen_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDAPPDIALOG: {
          if ("layout/recommend_app_dialog_0".equals(tag)) {
            return new RecommendAppDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommend_app_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDAPPITEM: {
          if ("layout/recommend_app_item_0".equals(tag)) {
            return new RecommendAppItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommend_app_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REPLYFEEDBACKITEM: {
          if ("layout/reply_feedback_item_0".equals(tag)) {
            return new ReplyFeedbackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reply_feedback_item is invalid. Received: " + tag);
        }
        // scan_device_activity, scan_device_filter_popup, scan_filter_popup, scan_fragment,
        // scan_qrcode_activity and, much later, scan_activity are six distinct layouts. Their tags
        // share prefixes but are compared in full.
        case  LAYOUT_SCANDEVICEACTIVITY: {
          if ("layout/scan_device_activity_0".equals(tag)) {
            return new ScanDeviceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_device_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANDEVICEFILTERPOPUP: {
          if ("layout/scan_device_filter_popup_0".equals(tag)) {
            return new ScanDeviceFilterPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_device_filter_popup is invalid. Received: " + tag);
        }
        // scan_filter_popup is not the same layout as scan_device_filter_popup above. Prefix
        // overlap has no effect because equals compares the entire string.
        case  LAYOUT_SCANFILTERPOPUP: {
          if ("layout/scan_filter_popup_0".equals(tag)) {
            return new ScanFilterPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_filter_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANFRAGMENT: {
          if ("layout/scan_fragment_0".equals(tag)) {
            return new ScanFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANQRCODEACTIVITY: {
          if ("layout/scan_qrcode_activity_0".equals(tag)) {
            return new ScanQrcodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_qrcode_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDFILEACTIVITY: {
          if ("layout/send_file_activity_0".equals(tag)) {
            return new SendFileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_file_activity is invalid. Received: " + tag);
        }
        // service_fragment and services_fragment, in the next case, are separate layouts. A tag
        // ending in "services_fragment_0" only ever builds ServicesFragmentBindingImpl.
        case  LAYOUT_SERVICEFRAGMENT: {
          if ("layout/service_fragment_0".equals(tag)) {
            return new ServiceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICESFRAGMENT: {
          if ("layout/services_fragment_0".equals(tag)) {
            return new ServicesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for services_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if ("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHACTIVITY: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWACTIVITY: {
          if ("layout/web_view_activity_0".equals(tag)) {
            return new WebViewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
        }
        // write_fragment here and fragment_write, near the end, are two different layouts with two
        // different binding classes. They are not aliases of one another.
        case  LAYOUT_WRITEFRAGMENT: {
          if ("layout/write_fragment_0".equals(tag)) {
            return new WriteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for write_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WRITEHISTORYITEM: {
          if ("layout/write_history_item_0".equals(tag)) {
            return new WriteHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for write_history_item is invalid. Received: " + tag);
        }
        // The lite_scan_dev_activity and lite_dev_service_activity cases, values 58 and 59, follow
        // the same pattern as the earlier cases.
        case  LAYOUT_LITESCANDEVACTIVITY: {
          if ("layout/lite_scan_dev_activity_0".equals(tag)) {
            return new LiteScanDevActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lite_scan_dev_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LITEDEVSERVICEACTIVITY: {
          if ("layout/lite_dev_service_activity_0".equals(tag)) {
            return new LiteDevServiceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lite_dev_service_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGITEM: {
          if ("layout/msg_item_0".equals(tag)) {
            return new MsgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_item is invalid. Received: " + tag);
        }
        // Case order in the switch doesn't matter. VIPGOODSITEM (94) is placed before
        // RECOMMENDAPPFRAGMENT (90) here, the reverse of their field order, and dispatch is
        // unaffected.
        case  LAYOUT_VIPGOODSITEM: {
          if ("layout/vip_goods_item_0".equals(tag)) {
            return new VipGoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_goods_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDAPPFRAGMENT: {
          if ("layout/recommend_app_fragment_0".equals(tag)) {
            return new RecommendAppFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommend_app_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEMAINACTIVITY: {
          if ("layout/offline_main_activity_0".equals(tag)) {
            return new OfflineMainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANACTIVITY: {
          if ("layout/scan_activity_0".equals(tag)) {
            return new ScanActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWRITE: {
          if ("layout/fragment_write_0".equals(tag)) {
            return new FragmentWriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_write is invalid. Received: " + tag);
        }
        // 62 and 63 are matched here at the end, even though they are lower than the 90s values in
        // the cases just above.
        case  LAYOUT_FEEDBACKFRAGMENT: {
          if ("layout/feedback_fragment_0".equals(tag)) {
            return new FeedbackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_fragment is invalid. Received: " + tag);
        }
        // This is the last case. A new layout needs a case like this one whose string matches its
        // LayoutIdLookup key exactly. Otherwise getDataBinder throws for a tag that getLayoutId
        // accepts.
        case  LAYOUT_ABOUTACTIVITY: {
          if ("layout/about_activity_0".equals(tag)) {
            return new AboutActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is, for a layoutId this mapper doesn't know.
    // The caller gets null, not an exception.
    return null;
  }

  /**
   * Variant for a layout given as several root views. A null or empty array returns null before
   * any lookup. For a mapped layout it only checks that the first view has a tag. No binding is
   * built for any layout, so every path that doesn't throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only index 0 is read. The remaining elements are never inspected, and a null first element
      // fails on getTag with a NullPointerException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unmapped layouts, and also for mapped layouts whose first view does carry a
    // tag.
    return null;
  }

  /**
   * Reverse mapping from a root view's tag to a layout resource ID. Example:
   * "layout/about_activity_0" gives R.layout.about_activity, while "layout/about_activity_1", any
   * other unknown string, or null all give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null means a null call never touches LayoutIdLookup, so it doesn't
    // trigger that class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutIdLookup.layoutTags runs that nested class's static block, under
    // Java's class initialization rules. So its 67 puts run on the first non-null call, not when
    // this mapper is loaded.
    Integer tmpVal = LayoutIdLookup.layoutTags.get(tag);
    // A missing key gives null from HashMap.get, and unboxing that would throw a
    // NullPointerException. This line returns 0 instead, the value Android uses for no resource.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name stored for a binding variable ID. Example: 10 gives "viewModel" and 0 gives
   * "_all". Any key outside 0 to 10 gives null, because SparseArray.get returns null for a missing
   * key. As with getLayoutId, the first call initializes the nested BrNameLookup class.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrNameLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding new mapper instances on every call. The capacity of 2 equals the
   * number of adds, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both dependency mappers share this class's simple name, DataBinderMapperImpl, so each is
    // written fully qualified. The androidx one comes first and the uicommon one second.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.wandersnail.internal.uicommon.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the names table is built only when convertBrIdToString first reads it.
   * The keys 0 to 10 are consecutive and the capacity 11 equals the entry count, so the array
   * doesn't grow while it is filled.
   */
  private static class BrNameLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(11);

    static {
      // "_all" sits at key 0, and the remaining names follow at keys 1 to 10 in alphabetical
      // order. For example, 9 gives "showDivider" and 3 gives "checked".
      brNames.put(0, "_all");
      brNames.put(1, "app");
      brNames.put(2, "appName");
      brNames.put(3, "checked");
      brNames.put(4, "device");
      brNames.put(5, "history");
      brNames.put(6, "item");
      brNames.put(7, "last");
      brNames.put(8, "position");
      brNames.put(9, "showDivider");
      brNames.put(10, "viewModel");
    }
  }

  /**
   * Holds the tag-to-layout table that getLayoutId reads. Each key is the same string that
   * getDataBinder accepts for that layout. So passing getLayoutId(tag) to getDataBinder, with a
   * view carrying that tag, builds that layout's binding class.
   */
  private static class LayoutIdLookup {
    /**
     * With the default load factor of 0.75, an initial capacity of 57 rounds up to a table of 64
     * with a resize threshold of 48. The 67 puts below exceed that threshold, so the table resizes
     * once, to 128, while this block runs.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(57);

    static {
      // Keys must match exactly, including the "layout/" prefix and the "_0" suffix. HashMap
      // lookups are case-sensitive and do no trimming, so any variation gives 0 from getLayoutId.
      layoutTags.put("layout/active_connection_fragment_0", R.layout.active_connection_fragment);
      layoutTags.put("layout/active_device_item_0", R.layout.active_device_item);
      layoutTags.put("layout/active_devices_fragment_0", R.layout.active_devices_fragment);
      layoutTags.put("layout/adv_right_slide_fragment_0", R.layout.adv_right_slide_fragment);
      layoutTags.put("layout/cus_key_item_0", R.layout.cus_key_item);
      layoutTags.put("layout/customer_service_dialog_0", R.layout.customer_service_dialog);
      layoutTags.put("layout/daily_logs_fragment_0", R.layout.daily_logs_fragment);
      layoutTags.put("layout/debug_log_activity_0", R.layout.debug_log_activity);
      layoutTags.put("layout/detail_scan_filter_view_0", R.layout.detail_scan_filter_view);
      layoutTags.put("layout/device_activity_0", R.layout.device_activity);
      layoutTags.put("layout/device_fragment_0", R.layout.device_fragment);
      layoutTags.put("layout/dfu_activity_0", R.layout.dfu_activity);
      layoutTags.put("layout/fast_send_cmd_activity_0", R.layout.fast_send_cmd_activity);
      layoutTags.put("layout/feedback_activity_0", R.layout.feedback_activity);
      layoutTags.put("layout/feedback_item_0", R.layout.feedback_item);
      layoutTags.put("layout/high_recommend_app_dialog_0", R.layout.high_recommend_app_dialog);
      layoutTags.put("layout/history_activity_0", R.layout.history_activity);
      layoutTags.put("layout/home_activity_0", R.layout.home_activity);
      layoutTags.put("layout/input_invite_code_activity_0", R.layout.input_invite_code_activity);
      layoutTags.put("layout/invite_award_item_0", R.layout.invite_award_item);
      layoutTags.put("layout/invite_award_record_activity_0", R.layout.invite_award_record_activity);
      layoutTags.put("layout/invite_friend_activity_0", R.layout.invite_friend_activity);
      layoutTags.put("layout/invite_record_activity_0", R.layout.invite_record_activity);
      layoutTags.put("layout/invitee_item_0", R.layout.invitee_item);
      layoutTags.put("layout/logs_manage_fragment_0", R.layout.logs_manage_fragment);
      layoutTags.put("layout/mine_fragment_0", R.layout.mine_fragment);
      layoutTags.put("layout/mine_item_0", R.layout.mine_item);
      layoutTags.put("layout/more_settings_activity_0", R.layout.more_settings_activity);
      layoutTags.put("layout/multi_fast_send_activity_0", R.layout.multi_fast_send_activity);
      layoutTags.put("layout/multi_write_activity_0", R.layout.multi_write_activity);
      layoutTags.put("layout/my_favor_fragment_0", R.layout.my_favor_fragment);
      layoutTags.put("layout/my_feedback_activity_0", R.layout.my_feedback_activity);
      layoutTags.put("layout/no_divider_listview_0", R.layout.no_divider_listview);
      layoutTags.put("layout/peripheral_init_activity_0", R.layout.peripheral_init_activity);
      layoutTags.put("layout/peripheral_mode_activity_0", R.layout.peripheral_mode_activity);
      layoutTags.put("layout/peripheral_mode_fragment_0", R.layout.peripheral_mode_fragment);
      layoutTags.put("layout/peripheral_mode_settings_dialog_0", R.layout.peripheral_mode_settings_dialog);
      layoutTags.put("layout/privacy_activity_0", R.layout.privacy_activity);
      layoutTags.put("layout/realtime_log_fragment_0", R.layout.realtime_log_fragment);
      layoutTags.put("layout/realtime_logs_fragment_0", R.layout.realtime_logs_fragment);
      layoutTags.put("layout/realtime_logs_full_screen_activity_0", R.layout.realtime_logs_full_screen_activity);
      layoutTags.put("layout/recommend_app_dialog_0", R.layout.recommend_app_dialog);
      layoutTags.put("layout/recommend_app_item_0", R.layout.recommend_app_item);
      layoutTags.put("layout/reply_feedback_item_0", R.layout.reply_feedback_item);
      layoutTags.put("layout/scan_device_activity_0", R.layout.scan_device_activity);
      layoutTags.put("layout/scan_device_filter_popup_0", R.layout.scan_device_filter_popup);
      layoutTags.put("layout/scan_filter_popup_0", R.layout.scan_filter_popup);
      layoutTags.put("layout/scan_fragment_0", R.layout.scan_fragment);
      layoutTags.put("layout/scan_qrcode_activity_0", R.layout.scan_qrcode_activity);
      layoutTags.put("layout/send_file_activity_0", R.layout.send_file_activity);
      layoutTags.put("layout/service_fragment_0", R.layout.service_fragment);
      layoutTags.put("layout/services_fragment_0", R.layout.services_fragment);
      layoutTags.put("layout/settings_fragment_0", R.layout.settings_fragment);
      layoutTags.put("layout/splash_activity_0", R.layout.splash_activity);
      layoutTags.put("layout/web_view_activity_0", R.layout.web_view_activity);
      layoutTags.put("layout/write_fragment_0", R.layout.write_fragment);
      layoutTags.put("layout/write_history_item_0", R.layout.write_history_item);
      layoutTags.put("layout/lite_scan_dev_activity_0", R.layout.lite_scan_dev_activity);
      layoutTags.put("layout/lite_dev_service_activity_0", R.layout.lite_dev_service_activity);
      layoutTags.put("layout/msg_item_0", R.layout.msg_item);
      // The remaining entries use the same key form. All 67 keys are distinct, so no put in this
      // block replaces an earlier one.
      layoutTags.put("layout/recommend_app_fragment_0", R.layout.recommend_app_fragment);
      layoutTags.put("layout/vip_goods_item_0", R.layout.vip_goods_item);
      layoutTags.put("layout/offline_main_activity_0", R.layout.offline_main_activity);
      layoutTags.put("layout/scan_activity_0", R.layout.scan_activity);
      layoutTags.put("layout/fragment_write_0", R.layout.fragment_write);
      layoutTags.put("layout/feedback_fragment_0", R.layout.feedback_fragment);
      layoutTags.put("layout/about_activity_0", R.layout.about_activity);
    }
  }
}
