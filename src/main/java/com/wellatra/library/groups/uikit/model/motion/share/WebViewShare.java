package com.wellatra.library.groups.uikit.model.motion.share;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * H5页面单个分享渠道的数据
 */
public class WebViewShare extends BaseObject {
}
