package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 跳转控制参数的基类
 */
public class BaseSegueParams extends BaseObject {
}
