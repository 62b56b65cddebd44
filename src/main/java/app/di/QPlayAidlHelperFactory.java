/*
 * Supplies the QPlayAidlHelper built by ThirdPartyComponent.createQPlayAidlHelper; get() and the
 * static provideInstance follow one path, and createFactory simply wraps the constructor.
 */
package app.di;

import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper;

public final class QPlayAidlHelperFactory implements javax.inject.Provider<QPlayAidlHelper> {
    public final ThirdPartyComponent module;

    public QPlayAidlHelperFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public QPlayAidlHelper get() {
        return provideInstance(this.module);
    }

    public static QPlayAidlHelperFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new QPlayAidlHelperFactory(thirdPartyComponent);
    }

    public static QPlayAidlHelper provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // checkNotNull throws NullPointerException if createQPlayAidlHelper returns null, so
        // callers never see null.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createQPlayAidlHelper());
    }
}
