package com.wellatra.xcrm.model.client.client;

import com.wellatra.xcrm.model.base.BaseModel;

/**
 * 按距离排序时的定位参数（ClientListReq.locationRequestVo）。
 * No field of it is set or read in this plug-in, so it declares none.
 */
public class LocationRequestVo extends BaseModel {
}
