/*
 * Wraps a single Uri in a final field, set once at construction.
 */
package app.event;

import android.net.Uri;

public class UriHolder {

    public final Uri uri;

    public UriHolder(Uri uri) {
        this.uri = uri;
    }

}
