package com.wellatra.xcrm.dubbo.modules.message

/**
 * Push接口
 */
interface IMessageApi {

    /**
     * 获取push sdk 并调用初始化sdk
     */
    fun initPush()

    /**
     * 获取push sdk 并释放
     */
    fun releasePush()

}
