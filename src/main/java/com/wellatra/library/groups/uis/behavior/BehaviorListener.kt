/*
 * Defines callbacks that let other code watch or take over the touch, scroll and fling steps of a
 * CoordinatorLayout child of type T. Because T is an in-parameter, a listener written for a
 * supertype of the child can be passed where a listener for the child is expected. Every method
 * has a body, so implementers override only the hooks they need. The plain notifications do
 * nothing, and each method returning Boolean returns false by default, which the interface's own
 * comments treat as not taking the step over.
 */
package com.wellatra.library.groups.uis.behavior

import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.view.View

/**
 *
 * @describe APPBarLayout行为拦截接口
 * -onLayoutChange
 * -onStartNestedScrollInterceptor
 * -onNestedPreScrollInterceptor
 * -onNestedScrollInterceptor
 * -flingScrollInterceptor
 * -flingInterceptor
 *
 * @param <T> AppBarLayout
 */
interface BehaviorListener<in T> {

    /**
     * 手指抬起时的回调。
     */
    fun onTouchActionUp() {}

    /**
     *  手指拖动时候的滚动回调。
     */
    fun onTouchMoveScrollInterceptor(coordinatorLayout: CoordinatorLayout, child: T, dy: Float,minOffset:Int,maxOffset:Int,deltaY: Float):Boolean{
        // Returning false by default leaves the drag uninterrupted; an implementer returns true
        // only when it handles dy itself.
        return false
    }

    /**
     *  开始嵌套滚动时的拦截回调。
     */
    fun onStartNestedScrollInterceptor(parent: CoordinatorLayout, child: T, directTargetChild: View, target: View, nestedScrollAxes: Int, @ViewCompat.NestedScrollType type: Int):Boolean{
        return false
    }

    /**
     * 触摸事件取消时的回调。
     */
    fun onTouchActionCancel() {}

    /**
     * 滚动的时候回调; 在onStartNestedScroll之后触发;
     */
    fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: T, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {}

    /**
     * 滚动的时候回调; 在onStartNestedScroll之后触发;; 返回true代表拦截滚动，不让HeaderView和View滚动;
     */
    fun onNestedPreScrollInterceptor(coordinatorLayout: CoordinatorLayout, child: T, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int):Boolean{
        // By the nested-scroll convention, writing into consumed[1] reports how much of dy was
        // used before the target scrolls.
        return false
    }

    /**
     * 滚动的时候回调;在onStartNestedScroll之后触发;
     */
    fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: T, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {}

    /**
     * 滚动的时候回调;在onStartNestedScroll之后触发;返回true代表拦截滚动，不让HeaderView和View滚动;
     */
    fun onNestedScrollInterceptor(coordinatorLayout: CoordinatorLayout, child: T, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int):Boolean{
        return false
    }

    /**
      * 手势快速滚动回调;
      * @param velocityY  速度
      * @return 返回ture 代表业务线拦截处理;
      * */
    fun flingInterceptor(coordinatorLayout: CoordinatorLayout, layout: T, minOffset: Int, maxOffset: Int, velocityY: Float):Boolean{
        // Differs from flingScrollInterceptor only in also receiving minOffset and maxOffset; both
        // default to false, leaving the fling unhandled.
        return false
    }

    /**
     * 快速滚动手势拦截,拦截业务线处理快速滚动；
     * @param velocityY  速度
     * @return 返回ture 代表业务线拦截处理;
     * */
     fun flingScrollInterceptor(coordinatorLayout: CoordinatorLayout, layout: T, velocityY: Float):Boolean{
        return false
    }

    /**
     * 布局改变时的回调。
     * */
    fun onLayoutChange(view: View?) {}

}
