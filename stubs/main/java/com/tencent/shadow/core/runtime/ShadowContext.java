/*
 * Stand-in for Tencent Shadow's plug-in runtime: a context wrapper that carries the plug-in's
 * business name, part key, application info and ShadowApplication.
 */
package com.tencent.shadow.core.runtime;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

public class ShadowContext extends ContextWrapper {
    protected String mBusinessName;
    protected String mPartKey;
    protected ApplicationInfo mApplicationInfo;
    protected ShadowApplication mShadowApplication;

    /**
     * themeResId is ignored and no theme is applied, whereas Shadow's ShadowContext is a
     * ContextThemeWrapper that takes this theme.
     */
    public ShadowContext(Context base, int themeResId) {
        super(base);
    }

    public void setBusinessName(String businessName) {
        mBusinessName = businessName;
    }

    public String getBusinessName() {
        return mBusinessName;
    }

    public String getPluginPartKey() {
        return mPartKey;
    }

    public ShadowApplication getShadowApplication() {
        return mShadowApplication;
    }

    public void setPluginPartKey(String partKey) {
        mPartKey = partKey;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        mApplicationInfo = applicationInfo;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo != null ? mApplicationInfo : super.getApplicationInfo();
    }

    public void setShadowApplication(ShadowApplication shadowApplication) {
        mShadowApplication = shadowApplication;
    }
}
