/*
 * Shared AppCompatActivity base for the app's screens; it adds no behaviour of its own.
 */
package com.pellezo.stop;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
