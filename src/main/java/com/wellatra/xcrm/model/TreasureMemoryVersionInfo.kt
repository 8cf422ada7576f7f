/*
 * Wraps a single required Int nextType, with no defaults or base class.
 */
package com.wellatra.xcrm.model

class TreasureMemoryVersionInfo(var nextType:Int
)
