package app.di;

import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource;
import com.tencent.qqmusic.repo.find.FindRepository;

public final class FindRepositoryModule implements m.a.a<FindRepository> {
    /**
     * The adapter combines both search sources into one repository; its result passes through
     * i.a.b_2.b before return.
     */
    public static FindRepository provideFindRepository(FavorPagerAdapter favorPagerAdapter, SearchSmartDataSource searchSmartDataSource, SearchDataSource searchDataSource) {
        return i.a.b_2.b(favorPagerAdapter.createFindRepository(searchSmartDataSource, searchDataSource));
    }
}
