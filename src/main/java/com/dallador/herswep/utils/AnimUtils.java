/*
 * Starts view animations. animate plays an animation resource once. animateTranslateXBy slides a
 * view horizontally in a first pass, then replays the same animation without end after a delay.
 */
package com.dallador.herswep.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    public static void animate(Context context, View view, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        view.startAnimation(animation);
    }

    /**
     * duration is the length of each pass. The first pass runs once, then the same animation
     * restarts after offset ms and repeats indefinitely.
     */
    public static void animateTranslateXBy(final View view, float fromX, float toX, final long duration, final long offset) {

        Animation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(duration);
        // Keeps the view at toX after each pass instead of snapping back to where it started.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation currentAnim) {
                // The first pass starts at once; only the restart waits. For example, with
                // duration 500 and offset 1000, the view slides for 500 ms, waits 1000 ms, then
                // repeats 500 ms passes.
                currentAnim.setStartOffset(offset);
                currentAnim.setRepeatCount(Animation.INFINITE);
                // Dropping the listener means that ending the looping animation, for example by
                // clearing it, does not start it again.
                currentAnim.setAnimationListener(null);
                view.startAnimation(currentAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.startAnimation(anim);
    }
}
