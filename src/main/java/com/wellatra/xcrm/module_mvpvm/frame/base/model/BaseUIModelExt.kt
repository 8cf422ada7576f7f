/*
 * Runs a change on a UI model, then notifies observers of one BR field or of every property, and
 * returns the model so calls can chain.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.model

/**
 * 调用此方法表明有内容更新
 * [fieldId] 在build的Activity的BR类中  (Observable的属性会产生此id）
 */
inline fun <T : BaseUIModel> T.notifyChange(fieldId: Int? = null, block: ((uiModel: T) -> Unit)): T {
    //执行改变
    block(this)

    //刷新变化
    if (fieldId!=null) {
        notifyPropertyChanged(fieldId)
    } else notifyChange()
    return this
}
