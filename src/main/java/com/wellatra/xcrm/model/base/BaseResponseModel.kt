/*
 * Wraps a non-null list of items of type T as a BaseModel response.
 */
package com.wellatra.xcrm.model.base

class BaseResponseModel<T>(var list: List<T>) : BaseModel()
