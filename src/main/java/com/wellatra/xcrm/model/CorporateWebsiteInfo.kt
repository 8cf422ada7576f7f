/*
 * Identifies a page by id and name; its URL sits in nested UrlData.
 */
package com.wellatra.xcrm.model

class CorporateWebsiteInfo(var pageId:Long, var pageName:String, var urlData:UrlData) {

    class UrlData(var url:String)
}
