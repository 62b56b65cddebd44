/*
 * Bundles a request code, a result code and an Intent into one object, plus a sticky flag fixed at
 * construction. The three payload fields stay public and writable, so the getters return whatever
 * was last assigned.
 */
package app.event;

import android.content.Intent;

public class ActivityMessageEvent{
    public Intent intent;
    public int requestCode;
    public int resultCode;

    public final boolean isSticky;

    public ActivityMessageEvent(int requestCode, int resultCode, Intent intent, boolean isSticky) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
        this.isSticky = isSticky;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "ActivityMessageEvent{" +
                "mIntent=" + intent +
                ", mRequestCode=" + requestCode +
                ", mResultCode=" + resultCode +
                '}';
    }
}
