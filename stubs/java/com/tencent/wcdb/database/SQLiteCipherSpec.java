// Stand-in for WCDB's cipher settings: the served wcdb-android 1.0.8 carries native libraries built for Android devices only, which do not load in this JVM host.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {

    /** Has no effect: the stand-in database is not encrypted, so there is no cipher page to size. */
    public SQLiteCipherSpec setPageSize(int pageSize) {
        return this;
    }
}
