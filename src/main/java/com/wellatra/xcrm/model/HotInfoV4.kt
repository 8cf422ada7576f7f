/*
 * Holds one news entry with its tags, images, title, text, origin, timing, counters, layout type
 * and route.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Every field is optional and null by default; counters such as viewCount and forwardCount are
 * Strings, while publishTime and newsTopTime are Long and newsTopFlag an Int.
 */
class HotInfoV4(
  var newsHtmlUrl: String? = null,//h5链接
  var tagsList: List<HotTagInfo>? = null,
  var newsId: Long? = null,
  var articleImg: String? = null,//文章图片
  var newsImg: List<String>? = null,//多张图片
  var newsTitle: String? = null,
  var dateContent: String? = null,
  var newsDesc: String? = null,
  var newsOrigin: String? = null,
  var publishTime: Long? = null,
  var newsTopTime: Long? = null,
  var newsTopFlag: Int? = null,
  var route: String? = null,
  var viewCount: String? = null,
  var viewAllCount: String? = null,//浏览次数
  var forwardCount: String? = null,
  var newsLayoutType: String? = null,
) : BaseModel()
