/*
 * Marker interface with no members; view models store their presenter view as this type.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.presenterview;

public interface IBasePresenterView {
}
