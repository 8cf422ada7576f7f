package com.wellatra.library.groups.uis.skeleton

/**
 * 具体骨架信息
 */
class SkeletonInfo(var x: Float, var y: Float, var w: Float, var h: Float, var argbHex: String?=null, var cornerRadius:Float?=null) {
}
