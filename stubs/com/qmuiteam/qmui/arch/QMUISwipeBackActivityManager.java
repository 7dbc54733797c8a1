// Stand-in for QMUI arch's activity tracker; nothing here swipes back, so init has nothing to track.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {
    public static void init(Application application) {
    }
}
