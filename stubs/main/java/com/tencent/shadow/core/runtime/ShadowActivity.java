/*
 * Stand-in for Tencent Shadow's plug-in runtime: the host's transform makes every plug-in
 * activity a ShadowActivity. Here it is a plain AppCompatActivity.
 */
package com.tencent.shadow.core.runtime;

import android.support.v7.app.AppCompatActivity;

public class ShadowActivity extends AppCompatActivity {
}
