/*
 * Low-level launch contract for one activity, one activity for a result, or a stack of activities,
 * each with optional options and enter and exit animation ids.
 */
package com.wellatra.library.groups.wrouter.api.actions.activity

import android.content.Intent
import android.os.Bundle

interface IActivityAction {
    fun startActivity(intent: Intent, options: Bundle?, enterAnim: Int?, exitAnim: Int?)
    fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?, enterAnim: Int?, exitAnim: Int?)
    fun startActivities(intents: Array<out Intent>, options: Bundle?, enterAnim: Int?, exitAnim: Int?)
}
