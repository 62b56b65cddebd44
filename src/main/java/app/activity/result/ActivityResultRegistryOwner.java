package app.activity.result;

import androidx.activity.result.ActivityResultRegistry;

/**
 * Implemented by classes that provide an {@link ActivityResultRegistry}.
 */
public interface ActivityResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
