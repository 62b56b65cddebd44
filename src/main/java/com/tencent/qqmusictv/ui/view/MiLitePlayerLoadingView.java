/*
 * Shows a looping Lottie loading animation from construction onward. Every constructor leads into
 * the three-argument one. That constructor reads the day_mode attribute to pick one of two
 * FavorViewModel animations, sets infinite restart repetition and starts playback. setColor later
 * swaps only the animation source and does not call playAnimation.
 */
package com.tencent.qqmusictv.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import lib.common.ui.base.core.FavorViewModel;
import lib.common.ui.base.core.Styleable;

public class MiLitePlayerLoadingView extends LottieAnimationView {

    public MiLitePlayerLoadingView(Context context) {
        this(context, null);
    }

    public MiLitePlayerLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiLitePlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttributes(attrs, defStyleAttr);
    }

    private void setupAttributes(AttributeSet attrs, int defStyleAttr) {
        // Obtain a typed array of attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.MiLiteLoadingView, defStyleAttr, 0);
        // A missing day_mode counts as true, which selects black_loading below, while false
        // selects white_loading.
        boolean day = a.getBoolean(Styleable.MiLiteLoadingView_day_mode, true);
        if (!day) {
            setAnimation(FavorViewModel.white_loading);
        } else {
            setAnimation(FavorViewModel.black_loading);
        }
        setRepeatCount(LottieDrawable.INFINITE);
        setRepeatMode(LottieDrawable.RESTART);
        playAnimation();
        // We must recycle the object once the fields are populated
        a.recycle();
    }

    /**
     * Here true selects white_loading and false selects black_loading. Repeat count and mode are
     * not set again.
     */
    public void setColor(boolean day) {
        if (day) {
            setAnimation(FavorViewModel.white_loading);
        } else {
            setAnimation(FavorViewModel.black_loading);
        }
    }

}
