/*
 * Edits the number held in CallDialUIModel and calls notifyChange on the model after each edit.
 */
package com.wellatra.xcrm.modules.callcenter.activity.viewmodel

import android.app.Application
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel
import com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel

class CallDialViewModel(application: Application) : BaseViewModel<CallDialUIModel>(application) {

    fun appendNumTxt(numTxt: String? = null) {
        getUIModel().apply {
            // A null or empty argument clears the number instead of appending, so calling
            // appendNumTxt() with no argument acts as a clear.
            if (numTxt.isNullOrEmpty())
                this.numTxt = ""
            else
                this.numTxt = (if (this.numTxt.isNullOrEmpty()) "" else this.numTxt) + numTxt
        }.notifyChange()
    }

    fun delNumTxt() {
        getUIModel().apply {
            var startIndex = numTxt?.let {
                it.length - 1
            } ?: 0
            this.numTxt = numTxt?.let {
                // An empty number gives -1, which is reset to 0 so substring returns "" instead of
                // throwing; "138" becomes "13", and null stays null.
                if (startIndex < 0)
                    startIndex = 0
                it.substring(0, startIndex)
            }
        }.notifyChange()
    }
}
