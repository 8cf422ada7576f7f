/*
 * Holds four nullable integers for clue, niche, customer and contacts.
 */
package com.wellatra.xcrm.model

class CorpModelInfo(var clue:Int? = null,
                    var niche:Int? = null,
                    var customer:Int? = null,
                    var contacts:Int? = null)
