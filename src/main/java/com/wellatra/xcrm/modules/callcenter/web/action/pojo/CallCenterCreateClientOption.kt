/*
 * Empty option class with no fields or behaviour of its own.
 */
package com.wellatra.xcrm.modules.callcenter.web.action.pojo

class CallCenterCreateClientOption
