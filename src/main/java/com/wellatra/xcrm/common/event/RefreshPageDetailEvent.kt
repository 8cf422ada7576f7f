/*
 * Bus event carrying an optional target-data id, which defaults to null.
 */
package com.wellatra.xcrm.common.event

import com.wellatra.library.groups.common.rxbus.IRxBusEvent

class RefreshPageDetailEvent(
        var id: String? = null //目标数据的 id
) : IRxBusEvent
