package app.activity;

import androidx.activity.OnBackPressedDispatcher;

import d.s.p_2;

/**
 * Implemented by classes that provide an {@link OnBackPressedDispatcher}.
 */
public interface OnBackPressedDispatcherOwner extends p_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
