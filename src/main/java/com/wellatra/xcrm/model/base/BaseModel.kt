package com.wellatra.xcrm.model.base

import java.io.Serializable

/**
 * Base of the data models. Serializable, so a model can be put into an Intent or Bundle whole and
 * is sent as JSON when it crosses the plug-in bridge (only Serializable values are).
 */
open class BaseModel : Serializable
