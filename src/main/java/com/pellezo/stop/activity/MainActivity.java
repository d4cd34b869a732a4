/*
 * Home screen that installs its toolbar as the action bar and wires three buttons to start the
 * ignore-add, manual-add and remove-ads screens.
 */
package com.pellezo.stop.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellezo.stop.BaseActivity;
import com.pellezo.stop.app.R;

public class MainActivity extends BaseActivity {

    /**
     * Must run after setContentView: a button id absent from the layout gives null and a
     * NullPointerException.
     */
    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        open(R.id.btn_ignore_add, IgnoreAddActivity.class);
        open(R.id.btn_manual_add, ManualAddActivity.class);
        open(R.id.btn_remove_ads, RemoveAdsActivity.class);
    }
}
