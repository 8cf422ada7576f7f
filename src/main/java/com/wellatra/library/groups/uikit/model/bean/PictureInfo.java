package com.wellatra.library.groups.uikit.model.bean;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 图片信息
 */
public class PictureInfo extends BaseObject {
}
