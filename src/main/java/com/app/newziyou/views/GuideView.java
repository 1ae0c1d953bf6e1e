/*
 * Moves the text view up by 6 dp and back again in an endless 600 ms reversing loop. s() always
 * cancels any running loop before starting a new one, and e() returns the view to its rest
 * position.
 */
package com.app.newziyou.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.wallpaper.share.DensityUtils;

/**
 * A hint that bobs up and down: s() starts it, e() ends it.
 */
public class GuideView extends TextView {
    private ObjectAnimator animator;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void s() {
        e();
        animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, -DensityUtils.dp2px(6f));
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void e() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // cancel leaves the translation wherever it stopped, so it is reset to 0 here.
        setTranslationY(0f);
    }
}
