// Stand-in for the vendor player library's data source factory.
package com.tencent.qqmusic.mediaplayer.upstream;

import java.io.IOException;

public interface IDataSourceFactory {
    IDataSource createDataSource() throws IOException;
}
