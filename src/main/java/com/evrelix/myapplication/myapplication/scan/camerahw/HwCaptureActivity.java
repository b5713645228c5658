/*
 * An empty subclass of BaseActivity that adds no members, so all its behavior is inherited.
 */
package com.evrelix.myapplication.myapplication.scan.camerahw;

import com.evrelix.myapplication.myapplication.BaseActivity;

public class HwCaptureActivity extends BaseActivity {
}
