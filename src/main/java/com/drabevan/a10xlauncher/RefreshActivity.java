/*
 * Shows activity_refresh and calls finish in onCreate, so the activity closes right after
 * starting.
 */
package com.drabevan.a10xlauncher;

import android.app.Activity;
import android.os.Bundle;

public class RefreshActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);
        finish();
    }
}
