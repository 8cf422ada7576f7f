package com.wellatra.xcrm.request.modules.application

import retrofit2.http.ext.UrlPath

/**
 * @Description:  应用中心
 */
@UrlPath("/zq/crm/api/app")
interface ApplicationNetApi
