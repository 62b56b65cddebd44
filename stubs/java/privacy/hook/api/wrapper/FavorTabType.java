// Stand-in for the privacy-compliance wrapper SDK (privacy.hook.api.wrapper) through which the app
// reads secure settings, not the real SDK: no identifier is read here (null).
package privacy.hook.api.wrapper;

import android.content.ContentResolver;

public class FavorTabType {

    public static String getSecureString(ContentResolver resolver, String name) {
        return null;
    }
}
