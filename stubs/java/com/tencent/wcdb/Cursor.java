// Stand-in for WCDB's Cursor: the served wcdb-android 1.0.8 carries native libraries built for Android devices only, which do not load in this JVM host.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
