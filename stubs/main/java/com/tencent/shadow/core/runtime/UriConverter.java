/*
 * Stand-in for Tencent Shadow's plug-in runtime: the host's transform routes Uri.parse and
 * Uri.Builder.build through here; the stand-in passes them on unchanged.
 */
package com.tencent.shadow.core.runtime;

import android.net.Uri;

public class UriConverter {
    public static Uri parse(String uriString) {
        return Uri.parse(uriString);
    }

    public static Uri build(Uri.Builder builder) {
        return builder.build();
    }
}
