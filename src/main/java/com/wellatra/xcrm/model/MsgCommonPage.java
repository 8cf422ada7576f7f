/*
 * Subclass of BaseModel that adds no fields or methods of its own.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

public class MsgCommonPage extends BaseModel {
}
