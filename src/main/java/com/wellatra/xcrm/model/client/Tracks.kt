/*
 * Wraps a list of TrackInfo entries under content, which stays null until assigned.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

class Tracks : BaseModel() {
    var content: ArrayList<TrackInfo>? = null
}
