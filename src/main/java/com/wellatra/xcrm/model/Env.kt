/*
 * Serializable environment settings: baseUrl, channelId, imSDKAppId and wsUrl, all required and
 * non-null.
 */
package com.wellatra.xcrm.model

import java.io.Serializable

class Env(var baseUrl: String, var channelId: Int, var imSDKAppId: Int, var wsUrl: String) : Serializable
