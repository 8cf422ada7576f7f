/*
 * Contract for a navigator that launches the activity described by a WRouteMeta and exposes the
 * context it launches from.
 */
package com.wellatra.library.groups.wrouter.api.actions.activity

import android.content.Context

import com.wellatra.library.groups.wrouter.api.WRouteMeta

interface IWRouterActivityAction {
    fun startActivity(wRouteMeta: WRouteMeta)
    fun getContext(): Context?
}
