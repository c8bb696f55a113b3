// Stand-in for QMUI's arch QMUIActivity (com.qmuiteam.qmui.arch, not in the served qmui 2.0.1):
// the base activity of BaseActivity, an AppCompatActivity with nothing added that the code calls.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
