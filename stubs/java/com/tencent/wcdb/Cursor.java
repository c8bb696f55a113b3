// Stand-in for WCDB's com.tencent.wcdb.Cursor (WCDB's native code can't load on this JVM):
// the cursor type the SDK reads rows through, the same as Android's.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
