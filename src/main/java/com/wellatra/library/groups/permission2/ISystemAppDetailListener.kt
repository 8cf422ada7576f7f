/*
 * Notified on return from a settings screen; back does nothing by default.
 */
package com.wellatra.library.groups.permission2

interface ISystemAppDetailListener {

    fun back(){

    }
}
