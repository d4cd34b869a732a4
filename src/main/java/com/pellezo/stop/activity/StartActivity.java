/*
 * Splash screen. It fades the icon and the app name from transparent to opaque together over one
 * second, then opens MainActivity and finishes itself. onDestroy removes the listeners before
 * cancelling, so leaving the screen early never launches MainActivity.
 */
package com.pellezo.stop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import botX.StartupGuard;

import com.pellezo.stop.BaseActivity;
import com.pellezo.stop.app.R;

public class StartActivity extends BaseActivity {
    private AnimatorSet animatorSet;

    private void startAnimation() {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(findViewById(R.id.iv_icon), "alpha", 0, 1.0f);
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Each view is made visible as its fade begins, when the animator has already set
                // its alpha to 0.
                findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.tv_app_name), "alpha", 0, 1.0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                findViewById(R.id.tv_app_name).setVisibility(View.VISIBLE);
            }
        });
        animatorSet = new AnimatorSet();
        // The duration set on an AnimatorSet applies to every child, so both fades take 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimator1).with(objectAnimator);
        animatorSet.start();
        // Added after start(), which still works because the end callback fires only after the
        // second finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartupGuard.get(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            // AnimatorSet.cancel() calls onAnimationEnd on its listeners. Removing them first
            // keeps a cancel from opening MainActivity.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
