/*
 * Session subclass adding three mutable, nullable ids, all defaulting to null.
 */
package com.wellatra.xcrm.request.pojo

import com.wellatra.library.groups.rxnetwork.pojo.Session

class CRMSession(var accountId: Long? = null, var pid: Long? = null, var userWid: Long? = null) :
    Session()
