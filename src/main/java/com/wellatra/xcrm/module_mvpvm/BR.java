/*
 * Integer ids of the binding variables that are passed to ViewDataBinding.setVariable.
 * BaseMvpvmActivity.onLiveDataChange looks up an id by reading the field named after a binding
 * setter, so setCallUIModel maps to callUIModel, which is 10. Each field must therefore be named
 * exactly after its variable. That lookup binds only ids above zero, so _all, at 0, is never set
 * by it.
 */
package com.wellatra.xcrm.module_mvpvm;

public class BR {
  public static final int _all = 0;

  public static final int address = 1;

  public static final int baseCreateFollowPersenter = 2;

  public static final int baseCreateFollowUIModel = 3;

  public static final int callDialItemInfo = 4;

  public static final int callDialUIModel = 5;

  public static final int callPhoneInfo = 6;

  public static final int callPhoneWindowPresenter = 7;

  public static final int callPhoneWindowUIModel = 8;

  public static final int callPresenter = 9;

  public static final int callUIModel = 10;

  public static final int contactInfo = 11;

  public static final int contactSource = 12;

  public static final int displayPhone = 13;

  public static final int firstRowText = 14;

  public static final int incoming = 15;

  public static final int labelInfo = 16;

  public static final int locationAjustPresenter = 17;

  public static final int matchFlag = 18;

  public static final int phoneStatusTxt = 19;

  public static final int rightTxt = 20;

  public static final int rightTxtAlpha = 21;

  public static final int rightTxtColorResId = 22;

  public static final int selectUIModel = 23;

  public static final int showBackBtn = 24;

  public static final int showBottomLine = 25;

  public static final int showRightBtn = 26;

  public static final int showncomingAccept = 27;

  public static final int tagPagePresenter = 28;

  public static final int tagPageUIModel = 29;

  public static final int titleTxt = 30;

  public static final int vm = 31;

  public static final int voicePlayerUIModel = 32;
}
