/*
 * Stand-in for Tencent Shadow's dynamic host: the callback the host hands in when it enters a
 * plug-in; the plug-in only extends it.
 */
package com.tencent.shadow.dynamic.host;

public interface EnterCallback {
}
