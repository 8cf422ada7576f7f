/*
 * Base for serializable model beans whose string form is the JSON text WJSON builds from the
 * object, so logging any subclass prints its fields as JSON.
 */
package com.wellatra.library.groups.uikit.base;

import com.wellatra.library.groups.wjson.WJSON;

import java.io.Serializable;

/**
 * 模型基本数据
 *
 */
public class BaseObject implements Serializable {

    public String toJson() {
        return WJSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
