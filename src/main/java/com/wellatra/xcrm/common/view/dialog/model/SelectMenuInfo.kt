/*
 * Holds one dialog option's title, an arbitrary attached target object and an optional text
 * colour.
 */
package com.wellatra.xcrm.common.view.dialog.model

class SelectMenuInfo(
    var title: String? = null,
    var target: Any? = null
){
    //ARGB格式，eg:#FFFF0000
    var color: String? = null
}
