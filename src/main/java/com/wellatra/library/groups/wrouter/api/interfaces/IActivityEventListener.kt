/*
 * Callback receiving an activity result's request code, result code and optional Intent.
 */
package com.wellatra.library.groups.wrouter.api.interfaces

import android.content.Intent

interface IActivityEventListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
