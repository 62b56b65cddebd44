/*
 * Builds Android property animations for views and text, wraps each in its own AnimatorSet, and
 * later runs them all as one combined set, either one after another or at the same time. Every add
 * method skips a null view, builds one or more ObjectAnimator or ValueAnimator instances, and
 * passes the wrapping set to one helper that applies the duration and optional per-animation
 * listener and appends it to a list. The execute methods copy that list in insertion order into
 * the single executeSet, attach the global listener if one was registered beforehand, and start
 * it; cancelAll works on that same set. The image and text flips swap content while the view is
 * turned edge-on.
 */
package com.tencent.qqmusic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * AnimHelper holds nothing but the nested Builder and cannot be instantiated, so callers create an
 * AnimHelper.Builder, chain add calls and finish with one execute call.
 */
public class AnimHelper {
    public static final String TAG = "AnimHelper";

    private AnimHelper() {
    }

    /**
     * A Builder collects animations until an execute method runs them; the list, the combined set
     * and the global listener all live in the instance, so every add and execute call on one
     * Builder works on shared state.
     */
    public static class Builder {
        /**
         * Holds one AnimatorSet per add call that had a non-null view, in call order; that order
         * is the play order for executeAnimSequentially.
         */
        private final List<AnimatorSet> animatorSets = new ArrayList<>();
        /**
         * Only attached inside an execute method, so it must be set with
         * addGlobalAnimStateListener before executing to receive any callback.
         */
        private AnimStateListener globalAnimStateListener = null;
        /**
         * The outer set that the execute methods fill from animatorSets and start, and that
         * cancelAll cancels.
         */
        private final AnimatorSet executeSet = new AnimatorSet();

        public Builder addTextChangeAnim(TextView tv, CharSequence fromText, CharSequence toText, int duration) {
            return addTextChangeAnim(tv, fromText, toText, duration, null);
        }

        public Builder addTextChangeAnim(final TextView tv, CharSequence fromText, CharSequence toText, int duration, final AnimStateListener animStateListener) {
            if (tv != null) {
                // The fraction drives both the view's alpha and which of the two texts is current;
                // alpha is set as a side effect of evaluation, so it follows whatever interpolated
                // fraction the animator passes in.
                ObjectAnimator set = ObjectAnimator.ofObject(tv, "Text", new TypeEvaluator<CharSequence>() {
                    public CharSequence evaluate(float fraction, CharSequence startValue, CharSequence endValue) {
                        // Fade during the first half, then switch to the new text at the midpoint
                        if (((double) fraction) < 0.5d) {
                            // Dims linearly from 1 to 0.5: fraction 0.2 gives 1 - 0.2 / 0.5 * 0.5
                            // = 0.8.
                            tv.setAlpha((float) (1.0d - ((double) fraction) / 0.5d * 0.5d));
                        } else {
                            // Alpha equals the fraction here, so it rises from 0.5 at the midpoint
                            // to 1 at the end without a jump from the first branch.
                            tv.setAlpha(fraction);
                        }
                        // Uses the same 0.5 threshold as the alpha branch, so the text swaps
                        // exactly when the view is at its dimmest.
                        return ((double) fraction) >= 0.5d ? endValue : startValue;
                    }
                }, new Object[]{fromText, toText});
                // Writes each evaluated value with setText on every frame, in addition to the
                // "Text" property the ObjectAnimator targets by name.
                set.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        tv.setText((CharSequence) animation.getAnimatedValue());
                    }
                });
                // Wrapped in its own set like every other animation so
                // setDurationAndListenerAndAdd and the execute methods treat all entries alike.
                AnimatorSet set11 = new AnimatorSet();
                set11.play(set);
                setDurationAndListenerAndAdd(set11, duration, animStateListener);
            }
            return this;
        }

        public Builder addTextSizeAnim(TextView sw, float sc, float ec, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            if (sw == null) {
                return this;
            }
            // "TextSize" makes the animator call TextView.setTextSize(float), which reads values
            // as scaled pixels, so sc and ec are sp values.
            ObjectAnimator set = ObjectAnimator.ofFloat(sw, "TextSize", new float[]{sc, ec});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(set);
            // With no interpolator given, the child animator keeps its own default curve.
            if (interpolator != null) {
                animatorSet.setInterpolator(interpolator);
            }
            setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            return this;
        }

        public Builder addTextColorAnim(TextView tv, int sc, int ec, int duration) {
            return addTextColorAnim(tv, sc, ec, duration, null);
        }

        public Builder addTextColorAnim(final TextView tv, int sc, int ec, int duration, AnimStateListener animStateListener) {
            if (tv != null) {
                ObjectAnimator set = ObjectAnimator.ofInt(tv, "TextColor", new int[]{sc, ec});
                // ArgbEvaluator interpolates the alpha, red, green and blue channels separately;
                // plain int interpolation of two packed colors would pass through unrelated
                // colors.
                set.setEvaluator(new ArgbEvaluator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(set);
                setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addBackgroundColorAnim(View tv, int sc, int ec, int duration) {
            return addBackgroundColorAnim(tv, sc, ec, duration, null);
        }

        public Builder addBackgroundColorAnim(final View tv, int sc, int ec, int duration, AnimStateListener animStateListener) {
            if (tv != null) {
                // "BackgroundColor" makes the animator call View.setBackgroundColor(int) on every
                // frame, again blended channel by channel.
                ObjectAnimator set = ObjectAnimator.ofInt(tv, "BackgroundColor", new int[]{sc, ec});
                set.setEvaluator(new ArgbEvaluator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(set);
                setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addScaleXYAnim(View tv, float xsc, float xyec, float ysc, int duration, Interpolator interpolator, AnimStateListener animStateListener, long delay) {
            if (tv != null) {
                // Both axes get the same three keyframes, going xsc to xyec and then to ysc; for
                // example 1.0, 1.2, 1.0 grows the view by a fifth at interpolated fraction 0.5 and
                // settles back to its size.
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv, "scaleY", new float[]{xsc, xyec, ysc});
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv, "scaleX", new float[]{xsc, xyec, ysc});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{scaleX, scaleY});
                // The delay sits on this inner set, so in a sequential run it adds a pause before
                // this step rather than before the whole run.
                animatorSet.setStartDelay(delay);
                if (interpolator != null) {
                    animatorSet.setInterpolator(interpolator);
                }
                setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addViewFlipAnim(View textView, View textViewNext, int duration, AnimStateListener animStateListener) {
            if (textView == null || textViewNext == null) {
                return this;
            }
            // Both views are made visible up front, the next one at alpha 0, so it stays unseen
            // until the second phase fades it in.
            textView.setAlpha(1.0f);
            textViewNext.setAlpha(0.0f);
            textView.setVisibility(0);
            textViewNext.setVisibility(0);
            // Phase one turns the current view from 360 to 270 degrees, edge-on, as it fades out;
            // phase two brings the next view from 90, also edge-on, to 0 as it fades in, so the
            // handover happens while neither face shows.
            ObjectAnimator textViewAnimatorY1Out = ObjectAnimator.ofFloat(textView, "rotationY", new float[]{360.0f, 270.0f});
            textViewAnimatorY1Out.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator textViewAlpha1Out = ObjectAnimator.ofFloat(textView, "alpha", new float[]{1.0f, 0.0f});
            textViewAlpha1Out.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator textViewAnimatorY1In = ObjectAnimator.ofFloat(textViewNext, "rotationY", new float[]{90.0f, 0.0f});
            textViewAnimatorY1In.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator textViewAlphaIn = ObjectAnimator.ofFloat(textViewNext, "alpha", new float[]{0.0f, 1.0f});
            textViewAlphaIn.setInterpolator(new AccelerateInterpolator());
            AnimatorSet animSet1 = new AnimatorSet();
            animSet1.playTogether(new Animator[]{textViewAnimatorY1Out, textViewAlpha1Out});
            AnimatorSet animSet2 = new AnimatorSet();
            animSet2.playTogether(new Animator[]{textViewAnimatorY1In, textViewAlphaIn});
            AnimatorSet animationSet = new AnimatorSet();
            // setDuration gives each half the full duration, so a duration of 300 makes a 600 ms
            // flip; the current view ends at alpha 0 and rotationY 270.
            animationSet.playSequentially(new Animator[]{animSet1, animSet2});
            setDurationAndListenerAndAdd(animationSet, duration, animStateListener);
            return this;
        }

        public Builder addViewFlipAnim(View viewCur, boolean isReverse, int duration, AnimStateListener animStateListener) {
            if (viewCur == null) {
                return this;
            }
            ObjectAnimator animAlpha;
            // Alpha starts at 1 for the outgoing case; the reverse branch below sets it to 0
            // instead.
            viewCur.setAlpha(1.0f);
            viewCur.setVisibility(0);
            ObjectAnimator animRotationY = ObjectAnimator.ofFloat(viewCur, "rotationY", new float[]{360.0f, 270.0f});
            animRotationY.setInterpolator(new AccelerateInterpolator());
            // Without isReverse the view turns 360 to 270 while fading out on an accelerating
            // curve; with isReverse it turns 90 to 0 while fading in on a decelerating curve, so
            // one call of each on two views, run in sequence, forms a flip.
            if (isReverse) {
                viewCur.setAlpha(0.0f);
                // Replaces the animator built above, so in reverse mode only this rotation is
                // played.
                animRotationY = ObjectAnimator.ofFloat(viewCur, "rotationY", new float[]{90.0f, 0.0f});
                animRotationY.setInterpolator(new DecelerateInterpolator());
                animAlpha = ObjectAnimator.ofFloat(viewCur, "alpha", new float[]{0.0f, 1.0f});
                animAlpha.setInterpolator(new DecelerateInterpolator());
            } else {
                animAlpha = ObjectAnimator.ofFloat(viewCur, "alpha", new float[]{1.0f, 0.0f});
                animAlpha.setInterpolator(new AccelerateInterpolator());
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{animRotationY, animAlpha});
            setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            return this;
        }

        public Builder addImageFlipAnim(ImageView imageView, Drawable drawable, int animDuration) {
            return addImageFlipAnim(imageView, drawable, animDuration, null, 0L);
        }

        public Builder addImageFlipAnim(final ImageView imageView, final Drawable drawable, int animDuration, AnimStateListener animStateListener, long startDelay) {
            if (imageView != null) {
                // The first half turns the image edge-on, 0 to 90 degrees; its end listener swaps
                // in the new drawable while none of the face shows.
                ObjectAnimator imageAnimatorY1V1 = ObjectAnimator.ofFloat(imageView, "rotationY", new float[]{0.0f, 90.0f});
                imageAnimatorY1V1.setInterpolator(new DecelerateInterpolator());
                imageAnimatorY1V1.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        imageView.setImageDrawable(drawable);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // Starts at 270, the other edge-on angle, and ends at 360, which looks the same as
                // 0, so the image ends facing front with the new drawable.
                ObjectAnimator imageAnimatorY1V2 = ObjectAnimator.ofFloat(imageView, "rotationY", new float[]{270.0f, 360.0f});
                imageAnimatorY1V2.setInterpolator(new AccelerateInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                // Each half gets animDuration, so 200 gives a 400 ms flip after startDelay.
                animatorSet.setStartDelay(startDelay);
                animatorSet.playSequentially(new Animator[]{imageAnimatorY1V1, imageAnimatorY1V2});
                animatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                        // Puts the rotation back to 0 so a cancelled flip does not leave the image
                        // turned part way.
                        imageView.setRotationY(0.0f);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                setDurationAndListenerAndAdd(animatorSet, animDuration, animStateListener);
            }
            return this;
        }

        public Builder addAlphaAnim(View view, float sc, float ec, int duration, Interpolator interpolator) {
            return addAlphaAnim(view, sc, ec, duration, interpolator, null, 0);
        }

        public Builder addAlphaAnim(View view, float sc, float ec, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            return addAlphaAnim(view, sc, ec, duration, interpolator, animStateListener, 0);
        }

        /**
         * Only alpha changes here; visibility is left alone, unlike addShowAnim and addHideAnim,
         * so a GONE or INVISIBLE view stays unseen whatever alpha it reaches.
         */
        public Builder addAlphaAnim(View view, float sc, float ec, int duration, Interpolator interpolator, AnimStateListener animStateListener, int delay) {
            if (view != null) {
                ObjectAnimator set = ObjectAnimator.ofFloat(view, "alpha", new float[]{sc, ec});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(set);
                animatorSet.setStartDelay((long) delay);
                if (interpolator != null) {
                    animatorSet.setInterpolator(interpolator);
                }
                setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addTextViewFlipAnim(final TextView textView, final String txt, int duration, AnimStateListener animStateListener) {
            if (textView != null) {
                // Same two-half turn as addImageFlipAnim, with the new text set at 90 degrees; no
                // cancel listener is added, so rotationY keeps whatever value it had when a cancel
                // stops it.
                ObjectAnimator animatorOut = ObjectAnimator.ofFloat(textView, "rotationY", new float[]{0.0f, 90.0f});
                animatorOut.setInterpolator(new DecelerateInterpolator());
                animatorOut.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        textView.setText(txt);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                ObjectAnimator animatorIn = ObjectAnimator.ofFloat(textView, "rotationY", new float[]{270.0f, 360.0f});
                animatorIn.setInterpolator(new AccelerateInterpolator());
                AnimatorSet textAnimatorSet = new AnimatorSet();
                textAnimatorSet.playSequentially(new Animator[]{animatorOut, animatorIn});
                setDurationAndListenerAndAdd(textAnimatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addWidthChangeAnim(View view, float sw, float ew, int duration, Interpolator interpolator) {
            return addWidthChangeAnim(view, sw, ew, duration, interpolator, null);
        }

        public Builder addWidthChangeAnim(final View view, float sw, float ew, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            if (view != null) {
                // ofFloat with only values is the static ValueAnimator factory, so this animator
                // has no target and the update listener below applies each value.
                ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{sw, ew});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                // Unlike most add methods, a null interpolator falls back to
                // DecelerateInterpolator; from 100 to 200, time fraction 0.5 gives 1 - (1 - 0.5)^2
                // = 0.75, so the width is 175.
                if (interpolator != null) {
                    animatorSet.setInterpolator(interpolator);
                } else {
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = ((Float) animation.getAnimatedValue()).floatValue();
                        // Each frame reads the current layout params, writes the width truncated
                        // to int (174.9 becomes 174) and sets them back so the view lays out
                        // again; the view must already have layout params.
                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        params1.width = (int) currentValue;
                        view.setLayoutParams(params1);
                    }
                });
                setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addHeightChangeAnim(View view, float sh, float eh, int duration, Interpolator interpolator) {
            return addHeightChangeAnim(view, sh, eh, duration, interpolator, null);
        }

        public Builder addHeightChangeAnim(final View view, float sh, float eh, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            if (view != null) {
                // Same scheme as addWidthChangeAnim, with a decelerating default curve when no
                // interpolator is given.
                ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{sh, eh});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                if (interpolator != null) {
                    animatorSet.setInterpolator(interpolator);
                } else {
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = ((Float) animation.getAnimatedValue()).floatValue();
                        // Writes the truncated height into the view's existing layout params and
                        // sets them back each frame, so the view must already have layout params.
                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        params1.height = (int) currentValue;
                        view.setLayoutParams(params1);
                    }
                });
                setDurationAndListenerAndAdd(animatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addHideAnim(View view, int duration, Interpolator interpolator) {
            return addHideAnim(view, duration, interpolator, 0, null);
        }

        public Builder addHideAnim(final View view, int duration, Interpolator interpolator, int delay, AnimStateListener animStateListener) {
            if (view != null) {
                ObjectAnimator animatorHide = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
                AnimatorSet hideAnimatorSet = new AnimatorSet();
                // This listener is added before the caller's listener, so the visibility change
                // below runs before the caller's onAnimEnd.
                hideAnimatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        // 4 is View.INVISIBLE and 8 is View.GONE: a view already INVISIBLE keeps
                        // that state, any other ends GONE, and alpha stays at 0 either way.
                        if (view.getVisibility() != 4) {
                            view.setVisibility(8);
                        }
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                hideAnimatorSet.play(animatorHide);
                hideAnimatorSet.setStartDelay((long) delay);
                if (interpolator != null) {
                    hideAnimatorSet.setInterpolator(interpolator);
                }
                setDurationAndListenerAndAdd(hideAnimatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addShowAnim(View view, int duration, Interpolator interpolator) {
            return addShowAnim(view, duration, interpolator, null);
        }

        public Builder addShowAnim(View view, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            return addShowAnim(view, duration, interpolator, 0, animStateListener);
        }

        public Builder addShowAnim(final View view, int duration, Interpolator interpolator, int delay, AnimStateListener animStateListener) {
            if (view != null) {
                // Alpha 0 and View.VISIBLE are applied at the add call, not when the step starts,
                // so the view stays transparent through earlier steps of a sequential run.
                view.setAlpha(0.0f);
                view.setVisibility(0);
                ObjectAnimator animatorShow = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
                AnimatorSet showAnimatorSet = new AnimatorSet();
                showAnimatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        // onAnimationEnd also fires after a cancel; a view cancelled half faded
                        // keeps its alpha, since showView only resets an alpha of exactly 0.
                        Builder.this.showView(view);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                showAnimatorSet.play(animatorShow);
                showAnimatorSet.setStartDelay((long) delay);
                if (interpolator != null) {
                    showAnimatorSet.setInterpolator(interpolator);
                }
                setDurationAndListenerAndAdd(showAnimatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addMoveAnim(View view, float sx, float sy, float ex, float ey, int duration, Interpolator interpolator) {
            return addMoveAnim(view, sx, sy, ex, ey, duration, interpolator, null);
        }

        public Builder addMoveAnim(final View view, float sx, float sy, float ex, float ey, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            return addMoveAnim(view, sx, sy, ex, ey, duration, 0, interpolator, animStateListener);
        }

        public Builder addMoveAnim(final View view, float sx, float sy, float ex, float ey, int duration, int delay, Interpolator interpolator, AnimStateListener animStateListener) {
            if (view != null) {
                // "X" and "Y" set the view's position within its parent, its left and top plus
                // translation, so sx to ey are parent coordinates rather than offsets.
                ObjectAnimator animatorPy1X = ObjectAnimator.ofFloat(view, "X", new float[]{sx, ex});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "Y", new float[]{sy, ey});
                AnimatorSet moveAnimatorSet = new AnimatorSet();
                moveAnimatorSet.playTogether(new Animator[]{animatorPy1X, animator2});
                if (interpolator != null) {
                    moveAnimatorSet.setInterpolator(interpolator);
                }
                moveAnimatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        // Makes a hidden or fully transparent view visible as soon as the move set
                        // starts.
                        Builder.this.showView(view);
                    }

                    public void onAnimationEnd(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                moveAnimatorSet.setStartDelay((long) delay);
                setDurationAndListenerAndAdd(moveAnimatorSet, duration, animStateListener);
            }
            return this;
        }

        public Builder addMoveTranslationAnim(View view, float sx, float sy, float ex, float ey, int duration, Interpolator interpolator) {
            return addMoveTranslationAnim(view, sx, sy, ex, ey, duration, interpolator, null);
        }

        public Builder addMoveTranslationAnim(View view, float sx, float sy, float ex, float ey, int duration, Interpolator interpolator, AnimStateListener animStateListener) {
            return addMoveTranslationAnim(view, sx, sy, ex, ey, duration, 0, interpolator, animStateListener);
        }

        public Builder addMoveTranslationAnim(final View view, float sx, float sy, float ex, float ey, int duration, int delay, Interpolator interpolator, AnimStateListener animStateListener) {
            if (view != null) {
                // translationX and translationY are offsets from the laid-out position, so 0 to
                // 100 slides the view 100 px right of where layout placed it.
                ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(view, "translationX", new float[]{sx, ex});
                ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(view, "translationY", new float[]{sy, ey});
                AnimatorSet moveAnimatorSet = new AnimatorSet();
                moveAnimatorSet.playTogether(new Animator[]{objectAnimatorY1, objectAnimatorY2});
                if (interpolator != null) {
                    moveAnimatorSet.setInterpolator(interpolator);
                }
                moveAnimatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        // Shows the view when the move starts, as in addMoveAnim.
                        Builder.this.showView(view);
                    }

                    public void onAnimationEnd(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                moveAnimatorSet.setStartDelay((long) delay);
                setDurationAndListenerAndAdd(moveAnimatorSet, duration, animStateListener);
            }
            return this;
        }

        private void setDurationAndListenerAndAdd(AnimatorSet animatorSet, int duration, AnimStateListener animStateListener) {
            // Both helpers return the set they were given, so the reassignment keeps the same
            // object; the duration is applied first, then the caller's listener.
            animatorSet = setAnimStateListener(setDuration(animatorSet, duration), animStateListener);
            this.animatorSets.add(animatorSet);
        }

        private void showView(View view) {
            // 4 is View.INVISIBLE and 8 is View.GONE; either becomes View.VISIBLE (0), and an
            // alpha of exactly 0 becomes 1, while any other alpha, such as 0.4, is left unchanged.
            if (view.getVisibility() == 4 || view.getVisibility() == 8) {
                view.setVisibility(0);
            }
            if (view.getAlpha() == 0.0f) {
                view.setAlpha(1.0f);
            }
        }

        private AnimatorSet setAnimStateListener(AnimatorSet animatorSet, final AnimStateListener animStateListener) {
            // With a null listener nothing is attached. Android's cancel calls onAnimationCancel
            // and then onAnimationEnd, so a cancelled step reports onAnimCancel followed by
            // onAnimEnd; repeats are not reported.
            if (animStateListener != null) {
                animatorSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        animStateListener.onAnimStart();
                    }

                    public void onAnimationEnd(Animator animation) {
                        animStateListener.onAnimEnd();
                    }

                    public void onAnimationCancel(Animator animation) {
                        animStateListener.onAnimCancel();
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            return animatorSet;
        }

        private AnimatorSet setDuration(AnimatorSet animatorSet, int duration) {
            // A duration of 0 or less leaves each child with its own duration.
            // AnimatorSet.setDuration sets the length of every child, so nested halves each get
            // the full value.
            if (duration > 0) {
                animatorSet.setDuration((long) duration);
            }
            return animatorSet;
        }

        public void executeAnimSequentially() {
            if (this.animatorSets.size() > 0) {
                int animatorSetNum = this.animatorSets.size();
                // Copies the list in add order so each step starts after the previous one ends;
                // with an empty list nothing starts and the global listener gets no callback.
                this.executeSet.playSequentially(this.animatorSets.toArray(new AnimatorSet[animatorSetNum]));
                // The global listener is attached only here, so a listener set with
                // addGlobalAnimStateListener after this call is never used.
                if (this.globalAnimStateListener != null) {
                    this.executeSet.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                            Builder.this.globalAnimStateListener.onAnimStart();
                        }

                        public void onAnimationEnd(Animator animation) {
                            Builder.this.globalAnimStateListener.onAnimEnd();
                        }

                        public void onAnimationCancel(Animator animation) {
                            Builder.this.globalAnimStateListener.onAnimCancel();
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                this.executeSet.start();
            }
        }

        public void executeAnimTogether() {
            if (this.animatorSets.size() > 0) {
                int animatorSetNum = this.animatorSets.size();
                // Starts every step at once; each step's own start delay still offsets it from the
                // common start, and the run ends when the longest step ends.
                this.executeSet.playTogether(this.animatorSets.toArray(new AnimatorSet[animatorSetNum]));
                if (this.globalAnimStateListener != null) {
                    this.executeSet.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                            Builder.this.globalAnimStateListener.onAnimStart();
                        }

                        public void onAnimationEnd(Animator animation) {
                            Builder.this.globalAnimStateListener.onAnimEnd();
                        }

                        public void onAnimationCancel(Animator animation) {
                            Builder.this.globalAnimStateListener.onAnimCancel();
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                this.executeSet.start();
            }
        }

        public void cancelAll() {
            // Acts only on executeSet and only while it is started and running, so before an
            // execute call it does nothing; the global listener, if attached, then gets
            // onAnimCancel followed by onAnimEnd.
            if (this.executeSet.isStarted() && this.executeSet.isRunning()) {
                this.executeSet.cancel();
            }
        }

        public Builder addGlobalAnimStateListener(AnimStateListener globalAnimStateListener) {
            // Only stores the listener; it takes effect when an execute method runs after this
            // call.
            this.globalAnimStateListener = globalAnimStateListener;
            return this;
        }
    }
}
