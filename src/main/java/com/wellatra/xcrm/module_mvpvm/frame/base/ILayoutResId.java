/*
 * Contract for supplying a layout resource id, which BaseMvpvmActivity declares that it
 * implements.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base;

public interface ILayoutResId {
    int getLayoutResId();
}
