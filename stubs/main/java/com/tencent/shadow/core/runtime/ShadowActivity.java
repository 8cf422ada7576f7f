/*
 * Stand-in for Tencent Shadow's plug-in runtime: the host's transform makes every plug-in
 * activity a ShadowActivity. Here it is a plain AppCompatActivity that, as the runtime's
 * contexts do, answers the plug-in's own class loader (its views inflate from the plug-in's classes).
 */
package com.tencent.shadow.core.runtime;

import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompatActivity here; Shadow's own ShadowActivity is no Android Activity but is driven by a
 * container activity in the host.
 */
public class ShadowActivity extends AppCompatActivity {
    @Override
    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }
}
