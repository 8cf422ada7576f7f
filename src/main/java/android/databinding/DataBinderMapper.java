/*
 * Maps the call center module's layout ids, root view tags and BR ids to binding classes, layout
 * ids and property names. getDataBinder switches on a layout id and calls the matching binding
 * class's static bind with the inflated view and the component. getLayoutId turns a root tag such
 * as layout/call_activity_0 back into its layout id by switching on the tag's hashCode and
 * confirming with equals, and convertBrIdToString indexes the InnerBrLookup table. All three look
 * up constants and share no mutable state, and each answers null or 0 for anything it does not
 * list.
 */
package android.databinding;

/**
 * Written in the form data binding 1.x generates into an app: DataBindingUtil and ViewDataBinding
 * ask it which binding class belongs to an inflated layout, which layout a root tag names, and the
 * name of a BR id. Every layout of this app that has a binding class is listed here.
 */
class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 21;
    public DataBinderMapper() {
    }
    /**
     * Each case passes the view and component straight to that binding's static bind, so the
     * result is a new binding over the given view. For example, R.layout.dialog_call_confirm
     * yields a DialogCallConfirmBinding bound to view, and an id with no case reaches the null at
     * the end.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.wellatra.xcrm.modules.callcenter.R.layout.activity_call_dial:
                    return com.wellatra.xcrm.modules.callcenter.databinding.ActivityCallDialBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.activity_call_phone_window:
                    return com.wellatra.xcrm.modules.callcenter.databinding.ActivityCallPhoneWindowBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_bo:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmBoBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_contact:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmContactBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_contact_name:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmContactNameBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_describe:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmDescribeBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_device:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallDeviceBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_dial:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallDialBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_contact_info:
                    return com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemContactInfoBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.call_activity:
                    return com.wellatra.xcrm.modules.callcenter.databinding.CallActivityBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.common_toplayout_back_white_bg:
                    // The id comes from this module's R class, but the binding class comes from
                    // the common base databinding package. Changing either side means updating
                    // this case and the matching tag case in getLayoutId.
                    return com.wellatra.xcrm.common.base.databinding.CommonToplayoutBackWhiteBgBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.dialog_call_confirm:
                    return com.wellatra.xcrm.modules.callcenter.databinding.DialogCallConfirmBinding.bind(view, bindingComponent);
                case com.wellatra.xcrm.modules.callcenter.R.layout.dialog_call_devices:
                    return com.wellatra.xcrm.modules.callcenter.databinding.DialogCallDevicesBinding.bind(view, bindingComponent);
        }
        // Null means the layout has no binding class here, not an error. Plain layouts and any id
        // not listed above get the same answer.
        return null;
    }
    /**
     * Counterpart for bindings spread over several root views. Its switch is empty, so it answers
     * null for every id, including the ones the single-view overload knows.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // Only layouts whose root is a <merge> bind several root views; this app has none.
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        // A view without a tag has no binding layout. 0 is the no-resource value, which is the
        // same answer an unknown tag gets.
        if (tag == null) {
            return 0;
        }
        // Each case calls equals after matching the hash because two different strings can share a
        // hashCode. A colliding tag breaks out to the final return 0 instead of being taken for a
        // layout. Example: tag layout/dialog_call_confirm_0 lands in the case whose constant is
        // its hashCode, equals succeeds, and R.layout.dialog_call_confirm is returned.
        final int code = tag.hashCode();
        switch(code) {
            case -1791699035: {
                if(tag.equals("layout/adapter_item_call_confirm_describe_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_describe;
                }
                break;
            }
            case -1635895449: {
                if(tag.equals("layout/adapter_item_call_confirm_bo_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_bo;
                }
                break;
            }
            case -1626032623: {
                if(tag.equals("layout/adapter_item_call_device_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_device;
                }
                break;
            }
            case -1348353483: {
                if(tag.equals("layout/adapter_item_contact_info_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_contact_info;
                }
                break;
            }
            case -584875849: {
                if(tag.equals("layout/activity_call_dial_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.activity_call_dial;
                }
                break;
            }
            case -364843364: {
                if(tag.equals("layout/call_activity_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.call_activity;
                }
                break;
            }
            case 427242626: {
                if(tag.equals("layout/dialog_call_confirm_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.dialog_call_confirm;
                }
                break;
            }
            case 716905685: {
                if(tag.equals("layout/common_toplayout_back_white_bg_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.common_toplayout_back_white_bg;
                }
                break;
            }
            case 733965032: {
                if(tag.equals("layout/activity_call_phone_window_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.activity_call_phone_window;
                }
                break;
            }
            case 1256580959: {
                if(tag.equals("layout/dialog_call_devices_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.dialog_call_devices;
                }
                break;
            }
            case 1618052068: {
                if(tag.equals("layout/adapter_item_call_confirm_contact_name_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_contact_name;
                }
                break;
            }
            case 1865064235: {
                if(tag.equals("layout/adapter_item_call_dial_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_dial;
                }
                break;
            }
            case 1910532808: {
                if(tag.equals("layout/adapter_item_call_confirm_contact_0")) {
                    return com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_confirm_contact;
                }
                break;
            }
        }
        // Reached by tags with no matching case or whose equals check failed, e.g.
        // layout/call_activity_1.
        return 0;
    }
    String convertBrIdToString(int id) {
        // Array position is the BR id, so this range check turns negative ids and ids past the
        // table into null instead of an ArrayIndexOutOfBoundsException. With 33 names, 0 gives
        // _all, 32 gives voicePlayerUIModel and 33 gives null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        /**
         * Names sit in ascending order after _all at index 0, and the index is the BR id.
         * Inserting or removing a name moves every later name to a different id.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"address"
            ,"baseCreateFollowPersenter"
            ,"baseCreateFollowUIModel"
            ,"callDialItemInfo"
            ,"callDialUIModel"
            ,"callPhoneInfo"
            ,"callPhoneWindowPresenter"
            ,"callPhoneWindowUIModel"
            ,"callPresenter"
            ,"callUIModel"
            ,"contactInfo"
            ,"contactSource"
            ,"displayPhone"
            ,"firstRowText"
            ,"incoming"
            ,"labelInfo"
            ,"locationAjustPresenter"
            ,"matchFlag"
            ,"phoneStatusTxt"
            ,"rightTxt"
            ,"rightTxtAlpha"
            ,"rightTxtColorResId"
            ,"selectUIModel"
            ,"showBackBtn"
            ,"showBottomLine"
            ,"showRightBtn"
            ,"showncomingAccept"
            ,"tagPagePresenter"
            ,"tagPageUIModel"
            ,"titleTxt"
            ,"vm"
            ,"voicePlayerUIModel"};
    }
}
