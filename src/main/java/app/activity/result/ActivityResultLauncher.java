package app.activity.result;

import android.annotation.SuppressLint;

public abstract class ActivityResultLauncher<I> {
    /**
     * Launches with the given input and no options.
     *
     * @param input input argument
     */
    public void launch(@SuppressLint("UnknownNullness") I input) {
        launch(input, null);
    }

    /**
     * Launches with the given input and options.
     *
     * @param input   input argument
     * @param options launch options, may be null
     */
    public abstract void launch(@SuppressLint("UnknownNullness") I input,
                                androidx.core.app.ActivityOptionsCompat options);

    public abstract void reset();
}
