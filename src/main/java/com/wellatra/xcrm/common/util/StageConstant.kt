package com.wellatra.xcrm.common.util

/**
 * Description 阶段常量
 */
object StageConstant {
    /**
     *  线索
     *  o_clue
     */
    const val CLUE = "o_clue"

    /**
     *  意向
     *  o_niche
     */
    const val NICHE = "o_niche"

    /**
     *  用户
     *  o_user
     */
    const val USER = "o_user"

    /**
     *  联系人
     *  o_contacts
     */
    const val CONTACTS = "o_contacts"

    /**
     *  客户
     *  "o_customer"
     */
    const val CUSTOMER = "o_customer"

    /**
     *  订单
     *  o_order
     */
    const val ORDER = "o_order"

    /**
     * Unlike the others, this value is not an "o_" stage code.
     */
    const val TAG = "tag"
}
