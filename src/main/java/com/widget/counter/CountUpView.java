/*
 * Counts the text from one decimal value to another. setNumberString cancels any pending or
 * running count and runs a 0-to-1 float animator. Each frame sets start + diff × fraction in
 * BigDecimal, rounded HALF_UP to the larger scale of the two strings, with the postfix appended.
 * At the end it shows the target string as given and calls the end listener.
 */
package com.widget.counter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts its number from one value to another over the duration, keeping the strings' decimals.
 * The count starts on the next main-loop turn, so settings made just after setNumberString apply.
 */
public class CountUpView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ValueAnimator animator;
    private long duration = 1000;
    private String postfix = "";
    private OnEndListener listener;

    public interface OnEndListener {
        void onEnd();
    }

    public CountUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberString(String from, String to) {
        // Drops a start posted by an earlier call that has not run yet, so an old animator cannot
        // start after this one.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            // Listeners are removed before cancel because cancel would fire onAnimationEnd,
            // showing the old target and calling the listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        // A string BigDecimal cannot parse throws NumberFormatException here, after the previous
        // count was already cancelled.
        BigDecimal start = new BigDecimal(from);
        BigDecimal diff = new BigDecimal(to).subtract(start);
        // For example, "1.5" to "20" gives scales 1 and 0, so scale 1. At fraction 0.5 that is 1.5
        // + 18.5 × 0.5 = 10.75, shown as "10.8".
        int scale = Math.max(start.scale(), new BigDecimal(to).scale());
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(a -> setText(start.add(diff.multiply(new BigDecimal(a.getAnimatedValue().toString())))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The target is shown exactly as passed, so "20.0" stays "20.0".
                setText(to + postfix);
                if (listener != null) listener.onEnd();
            }
        });
        animator = anim;
        handler.post(() -> anim.setDuration(duration).start());
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix;
    }

    public void setOnEndListener(OnEndListener listener) {
        this.listener = listener;
    }
}
