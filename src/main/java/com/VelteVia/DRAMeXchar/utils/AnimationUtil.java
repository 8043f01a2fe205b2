/*
 * Plays a short sideways shake on a view.
 */
package com.VelteVia.DRAMeXchar.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 左右抖动 view (例如输入框为空时)
     */
    public static void animShake(Context context, View view) {
        // The offset spans 0 to 10 dp, and CycleInterpolator(4) makes four sine swings in 500 ms,
        // ending where the view started.
        TranslateAnimation shake = new TranslateAnimation(0, 10 * context.getResources().getDisplayMetrics().density, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
