package com.wellatra.library.groups.uis.skeleton

/**
 * 骨架配置
 */
class SkeletonConfig(var width: Int, var height: Int, var list: ArrayList<SkeletonInfo>) {
}
