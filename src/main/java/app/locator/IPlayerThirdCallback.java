/*
 * Binder interface for a player callback whose Stub only converts an IBinder: asInterface returns
 * null for null, returns the same-process object when the binder's local interface matches, and
 * otherwise wraps the binder in a Proxy2.
 */
package app.locator;

public interface IPlayerThirdCallback extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IPlayerThirdCallback {

        public static IPlayerThirdCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerThirdCallback");
            if (((iin != null) && (iin instanceof IPlayerThirdCallback))) {
                return ((IPlayerThirdCallback) iin);
            }
            // Proxy2 keeps the binder and offers only asBinder, since the interface declares no
            // calls of its own.
            return new IPlayerThirdCallback.Stub.Proxy2(obj);
        }

        public static class Proxy2 implements IPlayerThirdCallback {
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
