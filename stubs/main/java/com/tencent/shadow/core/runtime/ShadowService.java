/*
 * Stand-in for Tencent Shadow's plug-in runtime: the host's transform makes every plug-in
 * service a ShadowService. Here it is a plain android.app.Service.
 */
package com.tencent.shadow.core.runtime;

import android.app.Service;

public abstract class ShadowService extends Service {
}
