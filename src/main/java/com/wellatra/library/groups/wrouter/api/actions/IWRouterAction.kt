/*
 * Contract for a routed action run with an optional context, an optional bundle and an extras map.
 */
package com.wellatra.library.groups.wrouter.api.actions

import android.content.Context
import android.os.Bundle

interface IWRouterAction {

    fun doAction(context:Context?,bundle: Bundle?,extMap:HashMap<String,Any>)


}
