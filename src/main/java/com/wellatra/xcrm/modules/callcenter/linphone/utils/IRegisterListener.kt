/*
 * Declares the single callback that passes a SIP account registration's outcome back to its
 * caller.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.utils

/**
 * Result of a SIP account registration (create or update): id of the account, the engine's
 * registration state code (2 Ok, 4 Failed), its message, and the account as JSON.
 */
interface IRegisterListener {
    fun onResult(id: Long, state: Int, message: String, info: String)
}
