/*
 * Holds a drawer's title, its add and edit strings, and its list of HomeDrawerItemInfo menus; all
 * are nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class HomeDrawerInfo(var title: String? = null, var add: String? = null, var edit: String? = null
                     , var menus: List<HomeDrawerItemInfo>? = null) : BaseModel()
