/*
 * Wires the application's object graph. A Builder supplies a default for any module left null, the
 * constructor keeps the modules the create methods need later, and initialize wraps each shared
 * service in a DoubleCheck provider, so each is built on its first get() and reused after that.
 * Most shared services hang off one CGIFetcher, which is assembled from the HTTP client, Gson,
 * logger, common-params, network-engine, retry-interceptor and retry-count providers. Each
 * AppGraph method either returns a shared instance straight from a provider or builds a new use
 * case around a repository. That repository is either shared or freshly assembled by one of the
 * create methods at the end.
 */
package app.di;

import coil.ImageLoader;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintRequest;
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintRequest_Factory;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource;
import com.tencent.qqmusic.data.mymusic.RemoteMyMusicDataSource;
import com.tencent.qqmusic.data.singer.SingerInfoDataSource;
import com.tencent.qqmusic.data.singer.SingerInfoRepository;
import com.tencent.qqmusic.data.userinfo.UserInfoDataSource;
import com.tencent.qqmusic.manager.LoginManager;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.network.CGIFetcher_Factory;
import com.tencent.qqmusic.network.INetworkEngine;
import com.tencent.qqmusic.repo.find.FindRepository;
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository;
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository;
import com.tencent.qqmusic.usecase.find.HotWord;
import com.tencent.qqmusic.usecase.find.MixSearch;
import com.tencent.qqmusic.usecase.find.SearchByType;
import com.tencent.qqmusic.usecase.find.SearchPromotionConfig;
import com.tencent.qqmusic.usecase.find.SmartBox;
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList;
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList;
import com.tencent.qqmusic.usecase.mymusic.EraseLocalSongs;
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList;
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList;
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongs;
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList;
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList;
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList;
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums;
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayFolderList;
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList;
import com.tencent.qqmusic.usecase.mymusic.GetSongNumByIds;
import com.tencent.qqmusic.usecase.mymusic.RemoveRecentPlaySongList;
import com.tencent.qqmusic.usecase.userinfo.GetThirdUserTransStatus;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager;
import com.tencent.qqmusiclite.business.musicdownload.network.DownloadRptProtocol;
import com.tencent.qqmusiclite.business.update.platform.UpdateManager;
import com.tencent.qqmusiclite.business.url.UrlMapper;
import com.tencent.qqmusiclite.business.userdata.localmatch.Match;
import com.tencent.qqmusiclite.data.repo.account.AccountRepo;
import com.tencent.qqmusiclite.data.repo.account.LoginOutRepo;
import com.tencent.qqmusiclite.data.repo.account.LoginRepo;
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo;
import com.tencent.qqmusiclite.data.repo.dailynews.DailyNewsRepo;
import com.tencent.qqmusiclite.data.repo.fastscan.FastScanRepo;
import com.tencent.qqmusiclite.data.repo.favormv.FavorMVRepo;
import com.tencent.qqmusiclite.data.repo.home.RecommendRepo2;
import com.tencent.qqmusiclite.data.repo.mamababy.MamaBabyRepo;
import com.tencent.qqmusiclite.data.repo.musicradio.MusicRadioDetailRepo;
import com.tencent.qqmusiclite.data.repo.musicstar.MusicStarRepo;
import com.tencent.qqmusiclite.data.repo.newsong.NewSongRepo;
import com.tencent.qqmusiclite.data.repo.ola.OlaRepo;
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo;
import com.tencent.qqmusiclite.data.repo.purchase.PurchaseRepo;
import com.tencent.qqmusiclite.data.repo.recent.PlayRecentlyRepo;
import com.tencent.qqmusiclite.data.repo.songinfo.SongInfoRepo;
import com.tencent.qqmusiclite.data.repo.soundeffect.SoundEffectRepo;
import com.tencent.qqmusiclite.data.repo.toplist.TopListRepo;
import com.tencent.qqmusiclite.data.repo.upload.LogUploadRepo;
import com.tencent.qqmusiclite.data.repo.video.VideoRepo;
import com.tencent.qqmusiclite.manager.AppModeManager;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.manager.account.MiAccountManager;
import com.tencent.qqmusiclite.manager.account.QQMusicAccountManager;
import com.tencent.qqmusiclite.openapi.OpenAPI;
import com.tencent.qqmusiclite.session.SessionManager;
import com.tencent.qqmusiclite.usecase.album.ChangeAlbumFav;
import com.tencent.qqmusiclite.usecase.album.GetAlbum;
import com.tencent.qqmusiclite.usecase.album.GetAlbumCommentCnt;
import com.tencent.qqmusiclite.usecase.album.GetAlbumFans;
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum;
import com.tencent.qqmusiclite.usecase.album.IsMyFavAlbum;
import com.tencent.qqmusiclite.usecase.audioplay.AddRecentPlayList;
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNews;
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsPlayList;
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsTabList;
import com.tencent.qqmusiclite.usecase.fastscan.GetSongScanConfig;
import com.tencent.qqmusiclite.usecase.fastscan.ReportScanSong;
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV;
import com.tencent.qqmusiclite.usecase.favormv.GetFavorMV;
import com.tencent.qqmusiclite.usecase.mamababy.GetBabyAsset;
import com.tencent.qqmusiclite.usecase.musicradio.GetMusicRadioDetail;
import com.tencent.qqmusiclite.usecase.musicstar.ChangeMusicStar;
import com.tencent.qqmusiclite.usecase.newsong.GetNewSongList;
import com.tencent.qqmusiclite.usecase.ola.GetOlaData;
import com.tencent.qqmusiclite.usecase.playlist.AddSongs;
import com.tencent.qqmusiclite.usecase.playlist.CancelPlayList;
import com.tencent.qqmusiclite.usecase.playlist.CreatePlaylist;
import com.tencent.qqmusiclite.usecase.playlist.DeletePlaylist;
import com.tencent.qqmusiclite.usecase.playlist.DeleteSongs;
import com.tencent.qqmusiclite.usecase.playlist.FavorPlayList;
import com.tencent.qqmusiclite.usecase.playlist.GetPlayListState;
import com.tencent.qqmusiclite.usecase.playlist.GetPlaylistDetail;
import com.tencent.qqmusiclite.usecase.playlist.UpdatePlaylist;
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseAlbums;
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseSongs;
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayAlbum;
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayFolder;
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayAlbums;
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayFolders;
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlaySongs;
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayAlbum;
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayFolder;
import com.tencent.qqmusiclite.usecase.recent.GetRecentMV;
import com.tencent.qqmusiclite.usecase.recent.InsertRecentMV;
import com.tencent.qqmusiclite.usecase.recent.RemoveAllRecentMV;
import com.tencent.qqmusiclite.usecase.recent.RemoveRecentMV;
import com.tencent.qqmusiclite.usecase.singer.FollowSinger;
import com.tencent.qqmusiclite.usecase.singer.GetFollowSingerList;
import com.tencent.qqmusiclite.usecase.singer.GetSingerAbout;
import com.tencent.qqmusiclite.usecase.singer.GetSingerAlbums;
import com.tencent.qqmusiclite.usecase.singer.GetSingerHeader;
import com.tencent.qqmusiclite.usecase.singer.GetSingerSongs;
import com.tencent.qqmusiclite.usecase.singer.GetSingerVideos;
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo;
import com.tencent.qqmusiclite.usecase.soundeffect.GetNotSupportEffectList;
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectAuthorInfo;
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectUseNum;
import com.tencent.qqmusiclite.usecase.toplist.GetAllTopList;
import com.tencent.qqmusiclite.usecase.toplist.GetNewSongTopList;
import com.tencent.qqmusiclite.usecase.toplist.GetTopList;
import com.tencent.qqmusiclite.usecase.upload.LogUpload;
import com.tencent.qqmusiclite.usecase.video.GetMoreVideo;
import com.tencent.qqmusiclite.usecase.video.GetVideo;
import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;
import com.tencent.qqmusicpad.usecase.playlist.FavorSong;
import com.tencent.qqmusicpad.usecase.playlist.FavorSongs;
import com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery.SongQueryManager;
import com.tencent.tauth.Tencent;

import app.audio.factory.DownloadManager;
import app.audio.factory.SourceFactory;
import app.lyric.tips.XmlRequestManagerFactory;
import app.download.vip.protocol.DownloadRptProtocolFactory;
import app.update.notification.UpdateManagerFactory;
import url.UrlMapperFactory;
import app.request.xml2.MatchProvider;
import app.callback.LoggerSessionProvider;
import app.callback.LoggerWrapperProvider;
import app.callback.QqRespDispatcher;
import app.callback.WxRespDispatcher;
import app.factory.MvInfoQueryRepo;
import app.factory.RecognizeRepo;
import app.factory.CgiFetcherGsonFactory;
import app.account.factory.AccountRepoFactory;
import app.account.factory.LoginOutRepoFactory;
import app.account.factory.LoginRepoFactory;
import app.repo.favormv.FavorMVRepoFactory;
import app.repo.home.PageCache;
import app.repo.home.RecommendRepo2Factory;
import app.repo.musicradio.FetchBase;
import app.repo.musicradio.MusicRadioDetailRepoFactory;
import app.repo.musicstar.MusicStarRepoFactory;
import app.repo.ola.OlaRepoFactory;
import app.repo.playlist.ExtraBase;
import app.repo.playlist.PlaylistRepoFactory;
import app.repo.purchase.PurchaseRepoFactory;
import app.repo.songinfo.SongInfoRepoFactory;
import app.repo.upload.LogUploadRepoFactory;
import app.repo.misc.GsonRepoFactory;
import app.repo.misc.UrlMapper2;
import app.video.di.RelativeVideoRepo;
import app.video.di.VideoRepoFactory;
import app.di.mymusic.LocalMyMusicDataSourceModule;
import app.di.mymusic.MyMusicDataSourceFactory;
import app.di.mymusic.MyMusicRepositoryModule;
import app.di.mymusic.RemoteMyMusicDataSourceModule;
import app.di.factory.AppModeManagerFactory;
import app.di.factory.CombinedAccountManagerFactory;
import app.account.factory2.MiAccountManagerFactory;
import app.account.factory2.QQMusicAccountManagerFactory;
import app.network.api.HttpApi;
import app.network.api.HttpConfigFactory;
import app.network.api.NetworkApi;
import app.network.api.NetworkClientFactory;
import app.network.api.OpenApiFactory;
import app.parser.factory.ChannelParserFactory;
import app.parser.factory.RecognizeController;
import app.session.factory.SessionManagerFactory;
import app.mymusic.lastplay.LastPlaySongsUseCase;
import app.mymusic.lastplay.SaveLastPlaySongsUseCase;
import app.util.ui.factory.AtomicStorageProvider;
import dagger.internal.DoubleCheck;
import player.audio.playermanager.songurlquery.SongQueryManagerFactory;

import java.io.File;

import javax.inject.Provider;

/**
 * Singletons are per component, not per process. Two components from createComponent() each have
 * their own providers, so each builds its own CGIFetcher, OkHttpClient and account managers.
 */
public final class AppComponent implements AppGraph {

    /**
     * Every module field is public and may be set before build(). Any field still null gets a
     * default instance, so a caller can replace one module and keep the defaults for the rest.
     */
    public static final class Builder {
        public AppComponent2 appComponent2;
        public LoggingComponent loggingComponent;
        public ThirdPartyComponent thirdPartyComponent;
        public UserComponent userComponent;
        public MyMusicDataSourceFactory myMusicDataSourceFactory;
        public SearchModule searchModule;
        public SingerInfoFactory singerInfoFactory;

        /**
         * Fills the null fields in place, so the defaults stay on the Builder. Calling build()
         * twice on one Builder gives two components that share the same seven module objects but
         * none of the providers, because each constructor runs its own initialize.
         */
        public AppGraph build() {
            if (this.appComponent2 == null) {
                this.appComponent2 = new AppComponent2();
            }
            if (this.loggingComponent == null) {
                this.loggingComponent = new LoggingComponent();
            }
            if (this.thirdPartyComponent == null) {
                this.thirdPartyComponent = new ThirdPartyComponent();
            }
            if (this.userComponent == null) {
                this.userComponent = new UserComponent();
            }
            if (this.myMusicDataSourceFactory == null) {
                this.myMusicDataSourceFactory = new MyMusicDataSourceFactory();
            }
            if (this.searchModule == null) {
                this.searchModule = new SearchModule();
            }
            if (this.singerInfoFactory == null) {
                this.singerInfoFactory = new SingerInfoFactory();
            }
            // Arguments follow the constructor's parameter order: appComponent2, loggingComponent,
            // third-party, user, my-music, search, singer.
            return new AppComponent(this.appComponent2, this.loggingComponent, this.thirdPartyComponent, this.userComponent, this.myMusicDataSourceFactory, this.searchModule, this.singerInfoFactory);
        }

        public Builder() {}
    }

    /**
     * Builds a graph from default modules only. Each call returns an independent component with
     * its own singletons.
     */
    public static AppGraph createComponent() {
        return new Builder().build();
    }

    /**
     * Each provider field is assigned exactly once in initialize and holds a DoubleCheck wrapper.
     * The first get() builds the object under double-checked locking, so concurrent first calls
     * still produce one instance, and later calls return that same object. The fields are null
     * until initialize runs.
     */
    public Provider<OpenAPI> openApiProvider;
    public Provider<MiAccountManager> miAccountManagerProvider;
    public Provider<AtomicStorage> atomicStorageProvider;
    public Provider<IWXAPI> wxApiProvider;
    public Provider<Tencent> tencentProvider;
    public Provider<QqRespDispatcher> qqRespDispatcherProvider;
    public Provider<WxRespDispatcher> wxRespDispatcherProvider;
    public Provider<LoginRepo> loginRepoProvider;
    public Provider<LoginOutRepo> loginOutRepoProvider;
    public Provider<QQMusicAccountManager> qqMusicAccountManagerProvider;
    public Provider<CombinedAccountManager> combinedAccountManagerProvider;
    public Provider<ExtraBase> playlistCgiRepoProvider;
    public Provider<SongInfoRepo> songInfoRepoProvider;
    public Provider<SessionManager> sessionManagerProvider;
    public Provider<SongQueryManager> songQueryManagerProvider;
    public Provider<RecognizeRepo> recognizeRepoProvider;
    public Provider<RecognizeController> recognizeControllerProvider;
    public Provider<HttpApi> httpApiProvider;
    public Provider<ImageLoader> imageLoaderProvider;
    public Provider<PurchaseRepo> purchaseRepoProvider;
    public Provider<RecommendRepo2> recommendRepoProvider;
    public Provider<LogUploadRepo> logUploadRepoProvider;
    public Provider<UrlMapper2> urlMapper2Provider;
    public Provider<UrlMapper> urlMapperProvider;
    public Provider<DownloadRptProtocol> downloadRptProtocolProvider;
    public Provider<Match> matchProvider;
    public Provider<FingerPrintRequest> fingerPrintRequestProvider;
    public Provider<FavorMVRepo> favorMvRepoProvider;
    public Provider<MusicStarRepo> musicStarRepoProvider;
    public Provider<OlaRepo> olaRepoProvider;
    public Provider<AppModeManager> appModeManagerProvider;
    /**
     * Read only by getLoginManager, which hands the same File to every LoginManager it creates.
     */
    public Provider<File> cacheDirProvider;
    public Provider<DownloadManager> downloadManagerProvider;
    public Provider<Logger> loggerProvider;
    public Provider<UpdateManager> updateManagerProvider;
    public Provider<Gson> gsonProvider;
    public Provider<CGIFetcher.ICommonParamsProvider> commonParamsProvider;
    public Provider<okhttp3.OkHttpClient> httpClientProvider;
    public Provider<INetworkEngine> networkEngineProvider;
    public Provider<CGIFetcher.RetryInterceptor> retryInterceptorProvider;
    /**
     * Comes from appComponent2 and is passed into the CGIFetcher factory. Being scoped, the retry
     * count is fixed once it has been obtained.
     */
    public Provider<Integer> retryCountProvider;
    public Provider<CGIFetcher> cgiFetcherProvider;
    public Provider<app.wtlogin.x> extraServiceProvider;
    public Provider<VideoRepo> videoRepoProvider;
    public Provider<PageCache> homeCgiRepoProvider;
    /**
     * Feeds the playlist, purchase, favorite-MV, music-star and Ola repositories, and every
     * PlayRecentlyRepo built by createPlayRecentlyRepo.
     */
    public Provider<ILoginInfoProvider> loginInfoProvider;
    public Provider<PlaylistRepo> playlistRepoProvider;
    public Provider<FetchBase> musicRadioCgiRepoProvider;
    public Provider<MusicRadioDetailRepo> musicRadioDetailRepoProvider;
    public Provider<XmlRequestManager> xmlRequestManagerProvider;
    public Provider<AccountRepo> accountRepoProvider;
    public Provider<NetworkApi> networkApiProvider;
    public Provider<QPlayAidlHelper> aidlHelperProvider;
    /**
     * Comes from appComponent2 and is consumed only by the OpenAPI factory in initialize.
     */
    public Provider<String> stringProvider;
    /**
     * userInfoModule, repoModule, searchModule and singerModule are read by the create methods on
     * every call. appComponent2 and loggingComponent are used only inside initialize and are not
     * kept as fields.
     */
    public final ThirdPartyComponent moduleA;
    public final UserComponent userInfoModule;
    public final MyMusicDataSourceFactory repoModule;
    public final SearchModule searchModule;
    public final SingerInfoFactory singerModule;

    /**
     * initialize runs last. When the constructor returns, every provider field is assigned and any
     * AppGraph method may be called.
     */
    public AppComponent(AppComponent2 appComponent2, LoggingComponent loggingComponent, ThirdPartyComponent moduleA, UserComponent userInfoModule, MyMusicDataSourceFactory repoModule, SearchModule searchModule, SingerInfoFactory singerModule) {
        this.moduleA = moduleA;
        this.userInfoModule = userInfoModule;
        this.repoModule = repoModule;
        this.searchModule = searchModule;
        this.singerModule = singerModule;
        initialize(appComponent2, loggingComponent, moduleA, userInfoModule, repoModule, searchModule, singerModule);
    }

    // Builds the scoped providers; each one is created after the providers it depends on.
    public final void initialize(AppComponent2 appComponent2, LoggingComponent loggingComponent, ThirdPartyComponent moduleA, UserComponent userInfoModule, MyMusicDataSourceFactory repoModule, SearchModule searchModule, SingerInfoFactory singerModule) {
        // Providers with no provider dependencies come first. Wrapping a factory only stores it,
        // so none of these objects is created until something calls get().
        this.cacheDirProvider = DoubleCheck.provider(CacheDirFactory.createFactory(moduleA));
        // The logger is a dependency of CGIFetcher and of about a dozen other providers and
        // repositories below, so it must be assigned before them.
        this.loggerProvider = DoubleCheck.provider(LoggerFactory.createFactory(loggingComponent));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.createFactory(appComponent2));
        this.commonParamsProvider = DoubleCheck.provider(CommonParamsProviderFactory.createFactory(moduleA));
        // The HTTP client and the network engine are separate objects from appComponent2. The
        // client goes to CGIFetcher and several repositories; the engine goes to CGIFetcher and
        // NetworkApi.
        this.httpClientProvider = DoubleCheck.provider(HttpClientFactory.createFactory(appComponent2));
        this.networkEngineProvider = DoubleCheck.provider(NetworkEngineFactory.createFactory(appComponent2));
        this.retryInterceptorProvider = DoubleCheck.provider(RetryInterceptorFactory.createFactory(moduleA));
        this.retryCountProvider = DoubleCheck.provider(IntegerFactory.createFactory(appComponent2));
        // Takes seven providers, all assigned just above. The field values are read when create is
        // called, so moving this line above any of them would hand null to the factory and fail
        // only when a CGIFetcher is first requested.
        this.cgiFetcherProvider = DoubleCheck.provider(CGIFetcher_Factory.create(this.httpClientProvider, this.gsonProvider, this.loggerProvider, this.commonParamsProvider, this.networkEngineProvider, this.retryInterceptorProvider, this.retryCountProvider));
        this.extraServiceProvider = DoubleCheck.provider(ExtraServiceFactory.createFactory(moduleA));
        // From here most repositories take cgiFetcherProvider, so they all share the one
        // CGIFetcher instance of this component.
        this.videoRepoProvider = DoubleCheck.provider(VideoRepoFactory.create(this.cgiFetcherProvider));
        // The three FetcherOnlyRepoFactory classes live in different packages (home, musicradio,
        // playlist) and are written fully qualified because their simple names clash. This one
        // feeds homeCgiRepoProvider.
        this.homeCgiRepoProvider = DoubleCheck.provider(app.repo.home.FetcherOnlyRepoFactory.create(this.cgiFetcherProvider));
        // Must precede the playlist repository on the next line, which takes it as its fourth
        // argument.
        this.loginInfoProvider = DoubleCheck.provider(LoginInfoProviderFactory.createFactory(moduleA));
        this.playlistRepoProvider = DoubleCheck.provider(PlaylistRepoFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider, this.loginInfoProvider));
        this.musicRadioCgiRepoProvider = DoubleCheck.provider(app.repo.musicradio.FetcherOnlyRepoFactory.create(this.cgiFetcherProvider));
        this.musicRadioDetailRepoProvider = DoubleCheck.provider(MusicRadioDetailRepoFactory.create(this.cgiFetcherProvider));
        // Scoped, so every MyMusicRepository that createRemoteMyMusicDataSource assembles shares
        // one XmlRequestManager even though the repositories themselves are rebuilt per call.
        this.xmlRequestManagerProvider = DoubleCheck.provider(XmlRequestManagerFactory.create(this.cgiFetcherProvider));
        this.accountRepoProvider = DoubleCheck.provider(AccountRepoFactory.create(this.cgiFetcherProvider, this.gsonProvider));
        // NetworkApi is built from the network engine and Gson directly, without going through
        // CGIFetcher.
        this.networkApiProvider = DoubleCheck.provider(NetworkClientFactory.create(this.networkEngineProvider, this.gsonProvider));
        this.aidlHelperProvider = DoubleCheck.provider(QPlayAidlHelperFactory.createFactory(moduleA));
        this.stringProvider = DoubleCheck.provider(StringFactory.createFactory(appComponent2));
        // Depends on networkApiProvider, aidlHelperProvider and stringProvider, so those three
        // lines must stay above it. Its first get() also forces the CGIFetcher chain.
        this.openApiProvider = DoubleCheck.provider(OpenApiFactory.create(this.loggerProvider, this.cgiFetcherProvider, this.networkApiProvider, this.aidlHelperProvider, this.stringProvider));
        this.miAccountManagerProvider = DoubleCheck.provider(MiAccountManagerFactory.create(this.loggerProvider));
        // One AtomicStorage, built on the shared Gson, is handed to the QQMusicAccountManager,
        // CombinedAccountManager, SessionManager and RecommendRepo2 factories.
        this.atomicStorageProvider = DoubleCheck.provider(AtomicStorageProvider.create(this.gsonProvider));
        this.wxApiProvider = DoubleCheck.provider(WxApiFactory.createFactory(moduleA));
        this.tencentProvider = DoubleCheck.provider(TencentFactory.createFactory(moduleA));
        // Both dispatchers need only the logger. qqRespDispatcherProvider comes from
        // LoggerWrapperProvider and wxRespDispatcherProvider from LoggerSessionProvider. Both must
        // exist before the account manager that takes them.
        this.qqRespDispatcherProvider = DoubleCheck.provider(LoggerWrapperProvider.createFactory(this.loggerProvider));
        this.wxRespDispatcherProvider = DoubleCheck.provider(LoggerSessionProvider.createFactory(this.loggerProvider));
        this.loginRepoProvider = DoubleCheck.provider(LoginRepoFactory.create(this.cgiFetcherProvider));
        this.loginOutRepoProvider = DoubleCheck.provider(LoginOutRepoFactory.create(this.cgiFetcherProvider));
        // Takes ten providers, the widest fan-in here. Every one is assigned above, including the
        // login and logout repositories created on the two previous lines. Its first get() can
        // trigger creation of OpenAPI, AccountRepo and the CGIFetcher.
        this.qqMusicAccountManagerProvider = DoubleCheck.provider(QQMusicAccountManagerFactory.create(this.openApiProvider, this.accountRepoProvider, this.atomicStorageProvider, this.wxApiProvider, this.tencentProvider, this.loggerProvider, this.wxRespDispatcherProvider, this.qqRespDispatcherProvider, this.loginRepoProvider, this.loginOutRepoProvider));
        this.combinedAccountManagerProvider = DoubleCheck.provider(CombinedAccountManagerFactory.create(this.accountRepoProvider, this.openApiProvider, this.loggerProvider, this.miAccountManagerProvider, this.qqMusicAccountManagerProvider, this.atomicStorageProvider));
        this.playlistCgiRepoProvider = DoubleCheck.provider(app.repo.playlist.FetcherOnlyRepoFactory.create(this.cgiFetcherProvider));
        this.songInfoRepoProvider = DoubleCheck.provider(SongInfoRepoFactory.create(this.cgiFetcherProvider, this.loggerProvider));
        this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(this.cgiFetcherProvider, this.atomicStorageProvider));
        this.songQueryManagerProvider = DoubleCheck.provider(SongQueryManagerFactory.create(this.cgiFetcherProvider, this.loggerProvider));
        // The recognize repository must exist before its controller on the next line, which is
        // built from it alone.
        this.recognizeRepoProvider = DoubleCheck.provider(CgiFetcherGsonFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider));
        this.recognizeControllerProvider = DoubleCheck.provider(ChannelParserFactory.create(this.recognizeRepoProvider));
        // HttpApi uses the raw HTTP client and Gson, not CGIFetcher.
        this.httpApiProvider = DoubleCheck.provider(HttpConfigFactory.create(this.httpClientProvider, this.gsonProvider));
        // The image loader comes only from appComponent2 and shares nothing with the network
        // providers declared here.
        this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.createFactory(appComponent2));
        this.purchaseRepoProvider = DoubleCheck.provider(PurchaseRepoFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider, this.loginInfoProvider));
        this.recommendRepoProvider = DoubleCheck.provider(RecommendRepo2Factory.create(this.cgiFetcherProvider, this.atomicStorageProvider));
        this.logUploadRepoProvider = DoubleCheck.provider(LogUploadRepoFactory.create(this.cgiFetcherProvider, this.loggerProvider));
        // UrlMapper2 is created first because urlMapperProvider on the next line wraps it;
        // UrlMapper is obtained only through UrlMapper2.
        this.urlMapper2Provider = DoubleCheck.provider(GsonRepoFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider));
        this.urlMapperProvider = DoubleCheck.provider(UrlMapperFactory.of(this.urlMapper2Provider));
        this.downloadRptProtocolProvider = DoubleCheck.provider(DownloadRptProtocolFactory.create(this.cgiFetcherProvider));
        // Match and FingerPrintRequest each depend only on the CGIFetcher and are returned as
        // shared instances by getMatch and getFingerPrintRequest.
        this.matchProvider = DoubleCheck.provider(MatchProvider.of(this.cgiFetcherProvider));
        this.fingerPrintRequestProvider = DoubleCheck.provider(FingerPrintRequest_Factory.create(this.cgiFetcherProvider));
        // These three repositories take the same four providers, in the same order as the playlist
        // and purchase repositories.
        this.favorMvRepoProvider = DoubleCheck.provider(FavorMVRepoFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider, this.loginInfoProvider));
        this.musicStarRepoProvider = DoubleCheck.provider(MusicStarRepoFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider, this.loginInfoProvider));
        this.olaRepoProvider = DoubleCheck.provider(OlaRepoFactory.create(this.cgiFetcherProvider, this.httpClientProvider, this.gsonProvider, this.loginInfoProvider));
        this.appModeManagerProvider = DoubleCheck.provider(AppModeManagerFactory.create(this.loggerProvider));
        // Takes no module and no other provider; the object SourceFactory.getInstance() returns is
        // wrapped so getAdConfig always yields one DownloadManager.
        this.downloadManagerProvider = DoubleCheck.provider(SourceFactory.getInstance());
        // Has no dependencies and is the last provider assigned, so nothing above may reference
        // updateManagerProvider.
        this.updateManagerProvider = DoubleCheck.provider(UpdateManagerFactory.create());
    }

    @Override
    public GetSongScanConfig getSongScanConfig() {
        return new GetSongScanConfig(createFastScanRepo());
    }

    @Override
    public ReportScanSong reportScanSong() {
        return new ReportScanSong(createFastScanRepo());
    }

    @Override
    public GetMusicRadioDetail getMusicRadioDetail() {
        return new GetMusicRadioDetail(musicRadioDetailRepoProvider.get());
    }

    @Override
    public FollowSinger getFollowSinger() {
        return new FollowSinger(createSingerInfoRepository());
    }

    @Override
    public GetFollowSingerList getFollowSingerList() {
        return new GetFollowSingerList(createSingerInfoRepository());
    }

    @Override
    public GetSingerHeader getSingerHeader() {
        return new GetSingerHeader(createSingerInfoRepository());
    }

    @Override
    public GetSingerSongs getSingerSongs() {
        return new GetSingerSongs(createSingerInfoRepository());
    }

    @Override
    public GetSingerAlbums getSingerAlbums() {
        return new GetSingerAlbums(createSingerInfoRepository());
    }

    @Override
    public GetSingerVideos getSingerVideos() {
        return new GetSingerVideos(createSingerInfoRepository());
    }

    @Override
    public GetSingerAbout getSingerAbout() {
        return new GetSingerAbout(createSingerInfoRepository());
    }

    @Override
    public GetAlbumFans getAlbumFans() {
        // Album use cases each get a new AlbumRepo from createAlbumRepo, which reads the logger
        // and the combined account manager along with the CGIFetcher.
        return new GetAlbumFans(createAlbumRepo());
    }

    @Override
    public IsMyFavAlbum isMyFavAlbum() {
        return new IsMyFavAlbum(createAlbumRepo());
    }

    @Override
    public GetAlbum getAlbum() {
        return new GetAlbum(createAlbumRepo());
    }

    @Override
    public GetAlbumCommentCnt getAlbumCommentCnt() {
        return new GetAlbumCommentCnt(createAlbumRepo());
    }

    @Override
    public GetMyFavAlbum getMyFavAlbum() {
        // Reads combinedAccountManagerProvider twice, once inside createAlbumRepo and once here.
        // Because it is scoped, the repository and the use case get the same manager.
        return new GetMyFavAlbum(createAlbumRepo(), this.combinedAccountManagerProvider.get());
    }

    @Override
    public ChangeAlbumFav changeAlbumFav() {
        return new ChangeAlbumFav(createAlbumRepo());
    }

    @Override
    public FavorSong favorSong() {
        // All playlist use cases share the one scoped PlaylistRepo; only the use case object is
        // new on each call.
        return new FavorSong(playlistRepoProvider.get());
    }

    @Override
    public FavorSongs favorSongs() {
        return new FavorSongs(playlistRepoProvider.get());
    }

    @Override
    public FavorPlayList favorPlayList() {
        return new FavorPlayList(playlistRepoProvider.get());
    }

    @Override
    public GetPlaylistDetail getPlaylistDetail() {
        // Unlike the other playlist use cases, this one also receives the shared logger.
        return new GetPlaylistDetail(playlistRepoProvider.get(), loggerProvider.get());
    }

    @Override
    public SmartBox smartBox() {
        // Each search use case assembles a new FindRepository through createFindRepository. The
        // first such call also builds the combined account manager chain, because the smart-box
        // data source needs it.
        return new SmartBox(createFindRepository());
    }

    @Override
    public HotWord hotWord() {
        return new HotWord(createFindRepository());
    }

    @Override
    public MixSearch mixSearch() {
        return new MixSearch(createFindRepository());
    }

    @Override
    public SearchByType getSearchByType() {
        return new SearchByType(createFindRepository());
    }

    @Override
    public SearchPromotionConfig searchPromotionConfig() {
        return new SearchPromotionConfig(createFindRepository());
    }

    @Override
    public RecognizeController recognizeController() {
        // Returns the shared controller rather than a new one; every caller sees the same
        // RecognizeController and, through it, the same RecognizeRepo.
        return this.recognizeControllerProvider.get();
    }

    @Override
    public DeletePlaylist deletePlaylist() {
        return new DeletePlaylist(playlistRepoProvider.get());
    }

    @Override
    public UpdatePlaylist updatePlaylist() {
        return new UpdatePlaylist(playlistRepoProvider.get());
    }

    @Override
    public CreatePlaylist createPlaylist() {
        return new CreatePlaylist(playlistRepoProvider.get());
    }

    @Override
    public Match getMatch() {
        // Shared Match from matchProvider; repeated calls return one object.
        return matchProvider.get();
    }

    @Override
    public AddSongs addSongs() {
        return new AddSongs(playlistRepoProvider.get());
    }

    @Override
    public CancelPlayList cancelPlayList() {
        return new CancelPlayList(playlistRepoProvider.get());
    }

    @Override
    public Gson getGson() {
        // The same Gson instance given to CGIFetcher, AtomicStorage and the repositories.
        return gsonProvider.get();
    }

    @Override
    public ChangeFavMV changeFavMV() {
        return new ChangeFavMV(favorMvRepoProvider.get());
    }

    @Override
    public GetFavorMV getFavorMV() {
        return new GetFavorMV(favorMvRepoProvider.get());
    }

    @Override
    public ChangeMusicStar changeMusicStar() {
        return new ChangeMusicStar(musicStarRepoProvider.get());
    }

    @Override
    public GetOlaData getOlaData() {
        return new GetOlaData(olaRepoProvider.get());
    }

    @Override
    public SongQueryManager getSongQueryManager() {
        return songQueryManagerProvider.get();
    }

    @Override
    public AppModeManager getAppModeManager() {
        return appModeManagerProvider.get();
    }

    @Override
    public DownloadManager getAdConfig() {
        // Returns the single DownloadManager from downloadManagerProvider.
        return downloadManagerProvider.get();
    }

    @Override
    public LoginManager getLoginManager() {
        // Not scoped: two calls give two LoginManager objects that share the same cache directory
        // File, logger and Gson.
        return new LoginManager(cacheDirProvider.get(), loggerProvider.get(), gsonProvider.get());
    }

    @Override
    public UpdateManager getUpdateManager() {
        return updateManagerProvider.get();
    }

    @Override
    public CombinedAccountManager getCombinedAccountManager() {
        // The same manager that the album and smart-search repositories receive.
        return combinedAccountManagerProvider.get();
    }

    @Override
    public GetRecentMV getRecentMV() {
        // Each recent-MV use case gets a new PlayRecentlyRepo, so GetRecentMV and InsertRecentMV
        // do not share a repository object.
        return new GetRecentMV(createPlayRecentlyRepo());
    }

    @Override
    public InsertRecentMV insertRecentMV() {
        return new InsertRecentMV(createPlayRecentlyRepo());
    }

    @Override
    public RemoveRecentMV removeRecentMV() {
        return new RemoveRecentMV(createPlayRecentlyRepo());
    }

    @Override
    public RemoveAllRecentMV removeAllRecentMV() {
        return new RemoveAllRecentMV(createPlayRecentlyRepo());
    }

    @Override
    public GetThirdUserTransStatus getThirdUserTransStatus() {
        // Builds the user-info chain anew on every call: a data source from userInfoModule, the
        // CGIFetcher and Gson, then a repository around it.
        return new GetThirdUserTransStatus(createUserInfoRepository());
    }

    @Override
    public okhttp3.OkHttpClient getHttpClient() {
        // The same client passed to CGIFetcher, PlaylistRepo and the other repositories that take
        // httpClientProvider.
        return httpClientProvider.get();
    }

    @Override
    public DeleteLocalSongList deleteLocalSongList() {
        // Every my-music use case calls createMyMusicRepository, which invokes both my-music
        // data-source module methods and the repository module method each time.
        return new DeleteLocalSongList(createMyMusicRepository());
    }

    @Override
    public GetNotSupportEffectList getNotSupportEffectList() {
        // Sound-effect use cases each build their own SoundEffectRepo around the shared
        // CGIFetcher.
        return new GetNotSupportEffectList(createSoundEffectRepo());
    }

    @Override
    public GetRecentPlayAlbums getRecentPlayAlbums() {
        return new GetRecentPlayAlbums(createMyMusicRepository());
    }

    @Override
    public GetRecentPlayFolderList getRecentPlayFolderList() {
        return new GetRecentPlayFolderList(createMyMusicRepository());
    }

    @Override
    public GetLocalSongs getLocalSongs() {
        return new GetLocalSongs(createMyMusicRepository());
    }

    @Override
    public GetLocalSongList getLocalSongList() {
        return new GetLocalSongList(createMyMusicRepository());
    }

    @Override
    public GetDownloadSongList getDownloadSongList() {
        return new GetDownloadSongList(createMyMusicRepository());
    }

    @Override
    public GetMyFavorSongList getMyFavorSongList() {
        return new GetMyFavorSongList(createMyMusicRepository());
    }

    @Override
    public GetRecentPlaySongList getRecentPlaySongList() {
        return new GetRecentPlaySongList(createMyMusicRepository());
    }

    @Override
    public GetMyselfCreateSongList getMyselfCreateSongList() {
        return new GetMyselfCreateSongList(createMyMusicRepository());
    }

    @Override
    public DeleteDownloadSongList deleteDownloadSongList() {
        return new DeleteDownloadSongList(createMyMusicRepository());
    }

    @Override
    public GetMyCollectFolderList getMyCollectFolderList() {
        return new GetMyCollectFolderList(createMyMusicRepository());
    }

    @Override
    public AddRecentPlayAlbum addRecentPlayAlbum() {
        // The recent-play add, clear and delete use cases each get a separate repository. Anything
        // they share comes through the scoped CGIFetcher, the XmlRequestManager or whatever the
        // module methods return.
        return new AddRecentPlayAlbum(createMyMusicRepository());
    }

    @Override
    public AddRecentPlayFolder addRecentPlayFolder() {
        return new AddRecentPlayFolder(createMyMusicRepository());
    }

    @Override
    public AddRecentPlayList addRecentPlayList() {
        return new AddRecentPlayList(createMyMusicRepository());
    }

    @Override
    public ClearAndAddRecentPlayAlbums clearAndAddRecentPlayAlbums() {
        return new ClearAndAddRecentPlayAlbums(createMyMusicRepository());
    }

    @Override
    public ClearAndAddRecentPlayFolders clearAndAddRecentPlayFolders() {
        return new ClearAndAddRecentPlayFolders(createMyMusicRepository());
    }

    @Override
    public ClearAndAddRecentPlaySongs clearAndAddRecentPlaySongs() {
        return new ClearAndAddRecentPlaySongs(createMyMusicRepository());
    }

    @Override
    public DeleteRecentPlayAlbum deleteRecentPlayAlbum() {
        return new DeleteRecentPlayAlbum(createMyMusicRepository());
    }

    @Override
    public DeleteRecentPlayFolder deleteRecentPlayFolder() {
        return new DeleteRecentPlayFolder(createMyMusicRepository());
    }

    @Override
    public GetSongNumByIds getSongNumByIds() {
        return new GetSongNumByIds(createMyMusicRepository());
    }

    @Override
    public EraseLocalSongs eraseLocalSongs() {
        return new EraseLocalSongs(createMyMusicRepository());
    }

    @Override
    public RemoveRecentPlaySongList removeRecentPlaySongList() {
        return new RemoveRecentPlaySongList(createMyMusicRepository());
    }

    @Override
    public GetAllTopList getAllTopList() {
        // The three top-list use cases each build a TopListRepo from the CGIFetcher and logger.
        return new GetAllTopList(createTopListRepo());
    }

    @Override
    public GetTopList getTopList() {
        return new GetTopList(createTopListRepo());
    }

    @Override
    public GetNewSongTopList getNewSongTopList() {
        return new GetNewSongTopList(createTopListRepo());
    }

    /**
     * Created by the field initializer, before the constructor body runs initialize. It is one
     * plain instance per component and is not held behind a provider.
     */
    private final ActivityTracker activityTracker = new ActivityTracker();

    @Override
    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    @Override
    public SessionManager getSessionManager() {
        // Shared SessionManager built from the CGIFetcher and AtomicStorage.
        return sessionManagerProvider.get();
    }

    @Override
    public GetSongInfo getSongInfo() {
        // A new use case around the scoped SongInfoRepo.
        return new GetSongInfo(songInfoRepoProvider.get());
    }

    @Override
    public QqRespDispatcher getQqRespDispatcher() {
        // The same dispatcher instance that the QQMusicAccountManager factory receives from this
        // provider, because the provider is scoped.
        return qqRespDispatcherProvider.get();
    }

    @Override
    public WxRespDispatcher getWxRespDispatcher() {
        return wxRespDispatcherProvider.get();
    }

    @Override
    public MvInfoQueryRepo mvInfoQueryRepo() {
        // Unlike most repositories here, MvInfoQueryRepo is not scoped; each call constructs a new
        // one from the shared CGIFetcher, client and Gson.
        return new MvInfoQueryRepo(cgiFetcherProvider.get(), httpClientProvider.get(), gsonProvider.get());
    }

    @Override
    public RelativeVideoRepo relativeVideoRepo() {
        // Also rebuilt on every call, with the same three shared dependencies as mvInfoQueryRepo.
        return new RelativeVideoRepo(cgiFetcherProvider.get(), httpClientProvider.get(), gsonProvider.get());
    }

    @Override
    public OpenAPI getOpenApi() {
        // The shared OpenAPI; its first get() also forces networkApiProvider and
        // aidlHelperProvider.
        return openApiProvider.get();
    }

    @Override
    public RecommendRepo2 getRecommendRepo() {
        return recommendRepoProvider.get();
    }

    @Override
    public UrlMapper getUrlMapper() {
        // Returns the scoped UrlMapper, which wraps the scoped UrlMapper2.
        return urlMapperProvider.get();
    }

    @Override
    public DownloadRptProtocol getDownloadRptProtocol() {
        return downloadRptProtocolProvider.get();
    }

    @Override
    public FingerPrintRequest getFingerPrintRequest() {
        return fingerPrintRequestProvider.get();
    }

    @Override
    public GetNewSongList getNewSongList() {
        // Builds a NewSongRepo for each call through createNewSongRepo.
        return new GetNewSongList(createNewSongRepo());
    }

    @Override
    public GetMoreVideo getMoreVideo() {
        // Shares the scoped VideoRepo with getVideo; only the use case is new.
        return new GetMoreVideo(videoRepoProvider.get(), loggerProvider.get());
    }

    @Override
    public GetDailyNewsTabList getDailyNewsTabList() {
        // The three daily-news use cases each get their own DailyNewsRepo.
        return new GetDailyNewsTabList(createDailyNewsRepo());
    }

    @Override
    public GetDailyNewsPlayList getDailyNewsPlayList() {
        return new GetDailyNewsPlayList(createDailyNewsRepo());
    }

    @Override
    public GetDailyNews getDailyNews() {
        return new GetDailyNews(createDailyNewsRepo());
    }

    @Override
    public CGIFetcher getCgiFetcher() {
        // The component-wide CGIFetcher that nearly every repository here is built on.
        return cgiFetcherProvider.get();
    }

    @Override
    public GetBabyAsset getBabyAsset() {
        // Builds a new MamaBabyRepo for each call and also passes the shared logger.
        return new GetBabyAsset(createMamaBabyRepo(), loggerProvider.get());
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoaderProvider.get();
    }

    @Override
    public GetPurchaseSongs getPurchaseSongs() {
        // Both purchase use cases wrap the same scoped PurchaseRepo.
        return new GetPurchaseSongs(purchaseRepoProvider.get());
    }

    @Override
    public GetPurchaseAlbums getPurchaseAlbums() {
        return new GetPurchaseAlbums(purchaseRepoProvider.get());
    }

    @Override
    public GetVideo getVideo() {
        // Delegates to getVideoUseCase, so both methods return a fresh GetVideo built the same
        // way.
        return getVideoUseCase();
    }

    public GetVideo getVideoUseCase() {
        // Public but not part of AppGraph; each call creates a GetVideo from the scoped VideoRepo
        // and logger.
        return new GetVideo(videoRepoProvider.get(), loggerProvider.get());
    }

    @Override
    public LogUpload logUpload() {
        // New use case around the shared LogUploadRepo.
        return new LogUpload(logUploadRepoProvider.get());
    }

    @Override
    public LastPlaySongsUseCase lastPlaySongsUseCase() {
        // Gets its own MyMusicRepository, separate from the one saveLastPlaySongsUseCase receives.
        return new LastPlaySongsUseCase(createMyMusicRepository());
    }

    @Override
    public GetPlayListState getPlayListState() {
        // Uses the same scoped PlaylistRepo as the other playlist use cases.
        return new GetPlayListState(playlistRepoProvider.get());
    }

    @Override
    public DeleteSongs deleteSongs() {
        return new DeleteSongs(playlistRepoProvider.get());
    }

    @Override
    public SaveLastPlaySongsUseCase saveLastPlaySongsUseCase() {
        // Builds a separate MyMusicRepository from the one lastPlaySongsUseCase uses, so any state
        // held inside a repository object is not shared between them.
        return new SaveLastPlaySongsUseCase(createMyMusicRepository());
    }

    @Override
    public GetSoundEffectUseNum getSoundEffectUseNum() {
        // Each call builds its own SoundEffectRepo, as getNotSupportEffectList does.
        return new GetSoundEffectUseNum(createSoundEffectRepo());
    }

    @Override
    public GetSoundEffectAuthorInfo getSoundEffectAuthorInfo() {
        return new GetSoundEffectAuthorInfo(createSoundEffectRepo());
    }

    @Override
    public XmlRequestManager getXmlRequestManager() {
        // Returns the same XmlRequestManager that every remote my-music data source is given.
        return xmlRequestManagerProvider.get();
    }

    @Override
    public QPlayAidlHelper getAidlHelper() {
        // Returns the same helper that the OpenAPI factory received.
        return aidlHelperProvider.get();
    }

    /**
     * Arguments follow PlayRecentlyRepo's constructor: CGIFetcher, HTTP client, Gson, login info.
     * Each call returns a new repository.
     */
    public final PlayRecentlyRepo createPlayRecentlyRepo() {
        return new PlayRecentlyRepo(
                cgiFetcherProvider.get(),
                httpClientProvider.get(),
                gsonProvider.get(),
                loginInfoProvider.get()
        );
    }

    /**
     * A new repository per call; its only dependency is the CGIFetcher.
     */
    public final DailyNewsRepo createDailyNewsRepo() {
        return new DailyNewsRepo(
                cgiFetcherProvider.get()
        );
    }

    public final SoundEffectRepo createSoundEffectRepo() {
        return new SoundEffectRepo(
                cgiFetcherProvider.get()
        );
    }

    /**
     * Needs Gson in addition to the CGIFetcher; both are shared instances.
     */
    public final FastScanRepo createFastScanRepo() {
        return new FastScanRepo(
                cgiFetcherProvider.get(),
                gsonProvider.get()
        );
    }

    public final MamaBabyRepo createMamaBabyRepo() {
        return new MamaBabyRepo(
                cgiFetcherProvider.get()
        );
    }

    /**
     * Passes userInfoModule into the static provide method together with the shared CGIFetcher and
     * Gson.
     */
    public final UserInfoDataSource createUserInfoDataSource() {
        return UserInfoDataSourceModule.provideUserInfoDataSource(userInfoModule, cgiFetcherProvider.get(), gsonProvider.get());
    }

    public final UserInfoRepository createUserInfoRepository() {
        // Creates the data source first, then the repository from it, invoking both module methods
        // on every call.
        return UserInfoRepositoryModule.provideUserInfoRepository(userInfoModule, createUserInfoDataSource());
    }

    public final TopListRepo createTopListRepo() {
        // A new TopListRepo per call, built from the shared CGIFetcher and logger.
        return new TopListRepo(
                cgiFetcherProvider.get(),
                loggerProvider.get()
        );
    }

    public final SingerInfoDataSource createSingerInfoDataSource() {
        // Uses singerModule with the CGIFetcher only.
        return SingerInfoDataSourceModule.provideSingerInfoDataSource(singerModule, cgiFetcherProvider.get());
    }

    public final SingerInfoRepository createSingerInfoRepository() {
        // Builds the data source and wraps it through singerModule.
        return SingerInfoRepositoryModule.provideSingerInfoRepository(singerModule, createSingerInfoDataSource());
    }

    public final RemoteMyMusicDataSource createRemoteMyMusicDataSource() {
        // The remote source uses the CGIFetcher and the scoped XmlRequestManager.
        return RemoteMyMusicDataSourceModule.provideRemoteMyMusicDataSource(repoModule, cgiFetcherProvider.get(), xmlRequestManagerProvider.get());
    }

    public final MyMusicRepository createMyMusicRepository() {
        // Java evaluates arguments left to right, so the remote data source is created before the
        // local one. The local source is obtained from repoModule alone, with no provider
        // involved.
        return MyMusicRepositoryModule.provideMyMusicRepository(repoModule, createRemoteMyMusicDataSource(), LocalMyMusicDataSourceModule.provideLocalMyMusicDataSource(repoModule));
    }

    public final FindRepository createFindRepository() {
        // Builds the smart-box data source before the plain search data source, matching the
        // parameter order of provideFindRepository.
        return FindRepositoryModule.provideFindRepository(searchModule, createSearchSmartDataSource(), createSearchDataSource());
    }

    public final SearchDataSource createSearchDataSource() {
        // Only the CGIFetcher is needed for plain search.
        return SearchDataSourceModule.provideSearchDataSource(searchModule, cgiFetcherProvider.get());
    }

    public final SearchSmartDataSource createSearchSmartDataSource() {
        // The only create method that needs the combined account manager together with the raw
        // HTTP client; reaching it forces the account chain on first use.
        return SearchSmartDataSourceModule.provideSearchSmartDataSource(searchModule, httpClientProvider.get(), cgiFetcherProvider.get(), combinedAccountManagerProvider.get());
    }

    public final AlbumRepo createAlbumRepo() {
        // Each AlbumRepo gets the shared CGIFetcher, logger and combined account manager; the
        // repository object itself is new on every call.
        return new AlbumRepo(
                cgiFetcherProvider.get(),
                loggerProvider.get(),
                combinedAccountManagerProvider.get()
        );
    }

    public final NewSongRepo createNewSongRepo() {
        // A new repository per call, from the same two shared dependencies as TopListRepo.
        return new NewSongRepo(
                cgiFetcherProvider.get(),
                loggerProvider.get()
        );
    }

}
