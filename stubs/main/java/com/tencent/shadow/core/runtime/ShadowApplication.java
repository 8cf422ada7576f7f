/*
 * Stand-in for Tencent Shadow's plug-in runtime (not served by any registry): the host's bytecode
 * transform makes every plug-in Application a ShadowApplication. Only the members this plug-in
 * calls; under the stand-in host the plug-in application is a plain android.app.Application.
 */
package com.tencent.shadow.core.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ShadowApplication extends Application {

    /** The host's own application; the stand-in host has none other than this one. */
    protected Application mHostApplication = this;

    /**
     * The plug-in's own class loader, as the runtime's contexts answer; the base context (the
     * host's) answers the host's.
     */
    @Override
    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    private final Map<ShadowActivityLifecycleCallbacks, ActivityLifecycleCallbacks> mCallbacks = new HashMap<>();

    public void registerActivityLifecycleCallbacks(final ShadowActivityLifecycleCallbacks callbacks) {
        ActivityLifecycleCallbacks wrapper = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof ShadowActivity) callbacks.onActivityCreated((ShadowActivity) activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof ShadowActivity) callbacks.onActivityStarted((ShadowActivity) activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof ShadowActivity) callbacks.onActivityResumed((ShadowActivity) activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof ShadowActivity) callbacks.onActivityPaused((ShadowActivity) activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof ShadowActivity) callbacks.onActivityStopped((ShadowActivity) activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (activity instanceof ShadowActivity) callbacks.onActivitySaveInstanceState((ShadowActivity) activity, bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof ShadowActivity) callbacks.onActivityDestroyed((ShadowActivity) activity);
            }
        };
        mCallbacks.put(callbacks, wrapper);
        registerActivityLifecycleCallbacks(wrapper);
    }

    public void unregisterActivityLifecycleCallbacks(ShadowActivityLifecycleCallbacks callbacks) {
        ActivityLifecycleCallbacks wrapper = mCallbacks.remove(callbacks);
        if (wrapper != null) {
            unregisterActivityLifecycleCallbacks(wrapper);
        }
    }
}
