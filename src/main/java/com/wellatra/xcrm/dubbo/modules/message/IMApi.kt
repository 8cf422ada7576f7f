/*
 * Declares the IM module contract: SDK init, release and re-login, unread counts per member, and a
 * peer-read check whose result comes through a callback.
 */
package com.wellatra.xcrm.dubbo.modules.message

/**
 * IM接口
 */
interface IMApi {

    /**
     * 判断最后一条消息是否对方已阅读
     */
    interface LastMsgPeerReadCallBack {
        fun hasRead()
        fun unRead()
    }

    fun isLastMsgPeerRead(
        targetId: String, isPeerRedCallBack: LastMsgPeerReadCallBack
    )

    fun getUnReadCount(memberId: String): Long

    fun initIMSdk()

    fun releaseIMSdk()

    fun releaseAndReLoginIMSdk()

}
