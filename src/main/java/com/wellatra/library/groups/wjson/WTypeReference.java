/*
 * The constructor is protected, so only a subclass, normally anonymous, can be created, and that
 * subclass carries the type.
 */
package com.wellatra.library.groups.wjson;

import com.alibaba.fastjson.TypeReference;

/**
 * Captures a generic type for parsing: {@code new WTypeReference<List<Foo>>() {}}; the type is read
 * from the anonymous subclass, see {@link #getType()}.
 */
public class WTypeReference<T> extends TypeReference<T> {

    protected WTypeReference() {
        super();
    }
}
