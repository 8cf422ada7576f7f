/*
 * Declares switching the corp by a nullable id, with an optional switch to the home tab and an
 * optional callback that reports success.
 */
package com.wellatra.xcrm.dubbo.modules.personal

interface IPersonalApi {


    /**
     * 切换企业不切换tab
     */
    fun changeCorpId(vpId: Long?, onRequestCallback: ((success: Boolean) -> Unit)? = null)

    /**
     * 切换企业默认切换至首页tab
     */
    fun changeCorpIdAndGoHomeTab(vpId: Long?, corpTip: String?, onRequestCallback: ((success: Boolean) -> Unit)? = null)


}
