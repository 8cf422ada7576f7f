/*
 * Wraps an optional CardBase, the only data this card model carries.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class CardInfo(
    var cardBase: CardBase? = null
) : BaseModel() {
}
