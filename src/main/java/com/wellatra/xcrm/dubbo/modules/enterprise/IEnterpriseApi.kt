/*
 * Declares enterprise module release and a permission prompt dialog built from an error code and
 * message.
 */
package com.wellatra.xcrm.dubbo.modules.enterprise

interface IEnterpriseApi {

    fun release()

    fun showPermissionPromptDialog(errcode: String?, errmsg: String?)
}
