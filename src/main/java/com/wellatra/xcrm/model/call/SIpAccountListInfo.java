/*
 * Holds a public list of SipAccountInfo, read and written directly without accessors.
 */
package com.wellatra.xcrm.model.call;

import com.wellatra.xcrm.model.base.BaseModel;

import java.util.List;

public class SIpAccountListInfo extends BaseModel {
    public List<SipAccountInfo> list;
}
