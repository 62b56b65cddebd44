package app.di;

import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource;
import com.tencent.qqmusic.repo.find.FindRepository;

public final class FindRepositoryModule {
    /**
     * The search module combines both search sources into one repository; its result passes through
     * Preconditions.checkNotNull before return.
     */
    public static FindRepository provideFindRepository(SearchModule searchModule, SearchSmartDataSource searchSmartDataSource, SearchDataSource searchDataSource) {
        return dagger.internal.Preconditions.checkNotNull(searchModule.createFindRepository(searchSmartDataSource, searchDataSource));
    }
}
