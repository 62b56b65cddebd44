/*
 * Turns the fragment lifecycle into abstract hooks that every subclass must implement. Start,
 * resume and stop are final and call their hook after the superclass callback, so subclasses react
 * only through the hooks.
 */
package com.tencent.qqmusiclite.fragment;

import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends BaseThemeFragment {
    @Override
    public void onDestroy() {
        // The destroy hook runs before the superclass teardown rather than after it.
        onFragmentDestroy();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        onFragmentStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        onFragmentStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void onFragmentDestroy();

    public abstract void onFragmentResume();

    public abstract void onFragmentStart();

    public abstract void onFragmentStop();
}
