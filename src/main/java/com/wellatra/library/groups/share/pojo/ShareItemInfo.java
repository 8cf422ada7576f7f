package com.wellatra.library.groups.share.pojo;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 分享内容数据（名片分享接口的返回）
 */
public class ShareItemInfo extends BaseObject {
}
