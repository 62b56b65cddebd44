/*
 * Supplies DownloadManager objects through the Provider interface: get and createSource each build
 * a new one, while Holder keeps one eagerly created factory that both getInstance methods return.
 */
package app.audio.factory;

import javax.inject.Provider;

public final class SourceFactory implements Provider<DownloadManager> {
    @Override
    public DownloadManager get() {
        return createSource();
    }

    public static SourceFactory getInstance() {
        return Holder.getInstance();
    }

    public static DownloadManager createSource() {
        return new DownloadManager();
    }

    public static final class Holder {
        public static final SourceFactory INSTANCE = new SourceFactory();

        public static SourceFactory getInstance() {
            return INSTANCE;
        }
    }
}
