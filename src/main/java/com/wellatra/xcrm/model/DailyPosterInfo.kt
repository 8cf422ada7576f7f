/*
 * Holds a poster's media id, media URL and source URL, all nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class DailyPosterInfo(var mediaId:String? = null,
                      var mediaUrl:String? = null,
                      var sourceUrl:String? = null): BaseModel()
