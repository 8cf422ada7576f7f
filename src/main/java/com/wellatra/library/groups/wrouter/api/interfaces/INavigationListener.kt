package com.wellatra.library.groups.wrouter.api.interfaces

interface INavigationListener {

    /**
     * 跳转成功
     */
    fun onNavigationSuccess() {
        // no impl
    }

    /**
     * 跳转失败
     */
    fun onNavigationError() {
        // no impl
    }

}
