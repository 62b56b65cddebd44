// Stands in for the music service's unified CGI endpoint: answers the module/method requests that
// the app sends, computed from the catalogue and the users' stored assets.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Modules {

    /** Code of a module/method this server does not answer. */
    static final int CODE_UNKNOWN = 404;
    /** Result of a song URL request that copyright or payment refuses (the app reports it apart). */
    static final int RESULT_REFUSED = 104003;

    private final Catalogue cat;
    private final UserStore store;
    /** The log parts uploaded so far. */
    private final List<byte[]> logs = new ArrayList<>();

    Modules(Catalogue cat, UserStore store) {
        this.cat = cat;
        this.store = store;
    }

    /** Answers one request item as {"code": ..., "data": ...}. */
    synchronized JsonObject handle(String module, String method, JsonObject param, JsonObject comm) {
        if (param == null) param = new JsonObject();
        JsonElement data;
        try {
            data = dispatch(key(module, method), param, comm);
        } catch (RuntimeException e) {
            // a request whose parameters are missing or of the wrong type
            JsonObject out = new JsonObject();
            out.addProperty("code", 400);
            out.addProperty("msg", String.valueOf(e));
            return out;
        }
        JsonObject out = new JsonObject();
        if (data == null) {
            out.addProperty("code", CODE_UNKNOWN);
        } else {
            out.addProperty("code", 0);
            out.add("data", data);
        }
        return out;
    }

    /**
     * A request's dispatch key: the service (last part of the module) and the method, less a
     * "For..." or "_..." edition suffix that some search methods carry.
     */
    static String key(String module, String method) {
        String service = module.substring(module.lastIndexOf('.') + 1);
        if (method.startsWith("do_search_")) method = "do_search";
        int edition = method.indexOf("For");
        if (edition > 0 && (method.startsWith("GetHotkey") || method.startsWith("DoSearch")
                || method.startsWith("GetSmartBoxResult"))) method = method.substring(0, edition);
        return service + "." + method;
    }

    private JsonElement dispatch(String name, JsonObject p, JsonObject comm) {
        switch (name) {
            // search
            case "HotkeyService.GetHotkey":
                return hotWords();
            case "SearchCgiService.DoSearch":
                return search(p, false);
            case "SearchAdaptor.do_search":
                return search(p, true);
            case "SmartBoxCgi.GetSmartBoxResult":
                return smartBox(p);
            case "MtSearchSvr.GetSearchRecommendInfo": {
                // the catalogue holds no promotions
                JsonObject none = new JsonObject();
                none.add("list", new JsonArray());
                return none;
            }
            // songs
            case "UniformRuleCtrl.CgiGetTrackInfo":
                return trackInfo(p);
            case "GetVkey.UrlGetVkey":
            case "GetDownUrl.CgiGetDownUrl":
                return songUrls(p, store.user(comm, p));
            // albums
            case "AlbumInfoServer.GetAlbumDetail":
                return albumDetail(p);
            case "AlbumSongList.GetAlbumSongList":
                return albumSongs(p);
            case "AlbumFavWrite.FavAlbum":
                return favAlbums(p, store.user(comm, p), true);
            case "AlbumFavWrite.CancelFavAlbum":
                return favAlbums(p, store.user(comm, p), false);
            case "AlbumFavRead.IsAlbumFan":
                return isAlbumFan(p, store.user(comm, p));
            case "AlbumFavRead.GetAlbumFans":
                return albumFans(p);
            case "AlbumFavRead.GetAlbumFavInfo":
                return myFavAlbums(store.user(comm, p));
            case "GlobalCommentReadServer.GetCommentCount":
                return commentCount(p);
            // playlists and favourites
            case "DissInfoServer.CgiGetDiss":
            case "DissInfo.CgiGetDiss":
                return playlistDetail(p, store.user(comm, p));
            case "GetFav.CgiGetSelfDiss":
                return folders(store.user(comm, p), true);
            case "GetFav.CgiGetOrderDiss":
                return folders(store.user(comm, p), false);
            case "PlaylistBaseWrite.AddPlaylist":
                return addPlaylist(p, store.user(comm, p));
            case "PlaylistBaseWrite.EditPlaylist":
                return editPlaylist(p, store.user(comm, p));
            case "PlaylistBaseWrite.DelPlaylist":
                return delPlaylist(p, store.user(comm, p));
            case "PlaylistDetailWrite.AddSonglist":
                return changeSongs(p, store.user(comm, p), true);
            case "PlaylistDetailWrite.DelSonglist":
                return changeSongs(p, store.user(comm, p), false);
            case "PlaylistFavWrite.FavPlaylist":
                return favPlaylists(p, store.user(comm, p), true);
            case "PlaylistFavWrite.CancelFavPlaylist":
                return favPlaylists(p, store.user(comm, p), false);
            // toplists
            case "ToplistInfoServer.GetDetail":
                return toplistDetail(p);
            case "MtMusicChartsSvr.GetAllCharts":
                return allCharts();
            // home feed, new songs, radio
            case "MtHomePageSvr.GetRecommendFullPage":
                return homeFeed(p, store.user(comm, p));
            // the player's related page
            case "OtherVersionServer.GetOtherVersionSongs":
                return otherVersions(p);
            case "TrackRelationServer.GetRelatedPlaylist":
                return playlistsOfSong(p);
            case "MvInfoProServer.GetSongRelatedMv":
                return mvsOfSong(p);
            case "NewSongServer.get_new_song_info":
                return newSongs(p);
            case "mb_track_radio_svr.get_radio_track":
                return radioTracks(p, store.user(comm, p));
            case "FeedbackBlack.AddDislike":
                return addDislike(p);
            // the signed-in user's profile; VIP stays off for every user here
            case "userInfoServer.GetLoginUserInfo":
                return userInfo(store.user(comm, p));
            case "VipLoginInter.vip_login_base":
                return vipInfo(store.user(comm, p));
            // purchases: nobody has paid here, so every order page is empty
            case "MallOrderPageSvr.QueryAlbumOrderList":
                return orderPage("albumlist");
            case "MallOrderPageSvr.QuerySongOrderList":
                return orderPage("songlist");
            // MVs, update check
            case "MVFavRead.getMyFavMV":
                return favMvs(store.user(comm, p));
            case "MVFavWrite.AddDelFavMV":
                return changeFavMvs(p, store.user(comm, p));
            case "VideoDataServer.get_video_info_batch":
                return videoInfo(p);
            case "MvUrlProxy.GetMvUrls":
                return mvUrls(p);
            case "VideoLogicServer.rec_video_byvid":
                return relatedMvs(p);
            case "UniteUpdateSvr.QueryUpdate":
                return update(comm);
            // singer pages and following
            case "HomepageSrv.GetHomepageHeader":
                return singerHeader(p, store.user(comm, p));
            case "HomepageSrv.GetHomepageTabDetail":
                return singerTab(p);
            case "ConcernSystemServer.cgi_concern_user_v2":
                return follow(p, store.user(comm, p));
            case "RelationList.GetFollowSingerList":
                return followList(p, store.user(comm, p));
            case "RelationList.GetFansList":
                return fansList(p);
            // daily news
            case "MtRadioSvr.GetGeneralNewsTabList":
                return dailyNews(p);
            // sound effects
            case "MtSoundEffectSvr.GetUnusedSoundEffects":
                return unusedSoundEffects();
            case "AudioEffectInfo.GetAEUserNum":
                return soundEffectUsers(p);
            case "SoundEngine.GetEffectCatalogue":
                return soundEngineCatalogue();
            case "BaseUserInfoServer.get_user_baseinfo_v2":
                return userBaseInfo(p);
            // client logs
            case "LogWriteServer.writeLog":
                return writeLog(p);
            // the account: the bound check of a signed-in user; the state of moving another account's assets
            case "Logoff.reset":
                return accountReset(comm);
            case "ImportTaskRead.QueryTaskStatus":
                return importTask();
            case "XiaoMiVipSvr.XiaomiTransStatus":
                return vipMoved(store.user(comm, p));
            // the configuration of script pages, asked at each start: the catalogue holds none
            case "HippyBundle.get_bundle": {
                JsonObject none = new JsonObject();
                none.add("list", new JsonArray());
                return none;
            }
            default:
                return null;
        }
    }

    // ---- helpers

    private static List<Long> longs(JsonObject p, String key) {
        List<Long> out = new ArrayList<>();
        if (p.has(key) && p.get(key).isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray(key)) out.add(e.getAsLong());
        }
        return out;
    }

    private static List<String> strings(JsonObject p, String key) {
        List<String> out = new ArrayList<>();
        if (p.has(key) && p.get(key).isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    private static int integer(JsonObject p, String key, int dflt) {
        return p.has(key) && p.get(key).isJsonPrimitive() ? p.get(key).getAsInt() : dflt;
    }

    private static String string(JsonObject p, String key, String dflt) {
        return p.has(key) && p.get(key).isJsonPrimitive() ? p.get(key).getAsString() : dflt;
    }

    private static <T> List<T> page(List<T> all, int begin, int num) {
        if (begin < 0) begin = 0;
        if (begin >= all.size()) return new ArrayList<>();
        int end = num < 0 ? all.size() : Math.min(all.size(), begin + num);
        return new ArrayList<>(all.subList(begin, end));
    }

    private JsonArray tracks(List<Long> ids) {
        JsonArray arr = new JsonArray();
        for (long id : ids) {
            JsonObject s = cat.song(id);
            if (s != null) arr.add(cat.track(s));
        }
        return arr;
    }

    // ---- search

    private JsonElement hotWords() {
        JsonArray hot = new JsonArray();
        int i = 0;
        for (JsonObject h : cat.hotwords) {
            JsonObject o = new JsonObject();
            o.addProperty("query", h.get("query").getAsString());
            o.addProperty("title", h.get("query").getAsString());
            o.addProperty("hotkey_id", String.valueOf(++i));
            o.addProperty("score", h.get("score").getAsInt());
            o.addProperty("type", 0);
            o.addProperty("description", "");
            hot.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("vec_hotkey", hot);
        data.add("vec_reckey", new JsonArray());
        data.addProperty("ret_code", 0);
        return data;
    }

    /** Search types of the app's result tabs: 0 songs, 1 singers, 2 albums, 3 playlists, 4 MVs; mix search sends 100. */
    private JsonElement search(JsonObject p, boolean mix) {
        List<String> words = Catalogue.words(string(p, "query", ""));
        int type = integer(p, "search_type", 0);
        int perPage = integer(p, "num_per_page", 15);
        int pageNum = Math.max(1, integer(p, "page_num", 1));
        int begin = (pageNum - 1) * perPage;

        List<JsonObject> songs = cat.searchSongs(words);
        List<JsonObject> singers = cat.searchSingers(words);
        List<JsonObject> albums = cat.searchAlbums(words);
        List<JsonObject> lists = cat.searchPlaylists(words);
        List<JsonObject> mvs = cat.searchMvs(words);

        JsonArray songItems = new JsonArray();
        JsonArray singerItems = new JsonArray();
        JsonArray albumItems = new JsonArray();
        JsonArray listItems = new JsonArray();
        JsonArray mvItems = new JsonArray();
        int total;
        if (mix) {
            // the first page of songs plus the first few of each other kind
            total = songs.size();
            for (JsonObject s : page(songs, begin, perPage)) songItems.add(songItem(s));
            if (pageNum == 1) {
                for (JsonObject s : page(singers, 0, 3)) singerItems.add(singerItem(s));
                for (JsonObject a : page(albums, 0, 3)) albumItems.add(albumItem(a));
                for (JsonObject l : page(lists, 0, 3)) listItems.add(playlistItem(l));
                for (JsonObject m : page(mvs, 0, 3)) mvItems.add(mvItem(m));
            }
        } else {
            switch (type) {
                case 1:
                    total = singers.size();
                    for (JsonObject s : page(singers, begin, perPage)) singerItems.add(singerItem(s));
                    break;
                case 2:
                    total = albums.size();
                    for (JsonObject a : page(albums, begin, perPage)) albumItems.add(albumItem(a));
                    break;
                case 3:
                    total = lists.size();
                    for (JsonObject l : page(lists, begin, perPage)) listItems.add(playlistItem(l));
                    break;
                case 4:
                    total = mvs.size();
                    for (JsonObject m : page(mvs, begin, perPage)) mvItems.add(mvItem(m));
                    break;
                default:
                    total = songs.size();
                    for (JsonObject s : page(songs, begin, perPage)) songItems.add(songItem(s));
            }
        }

        JsonObject meta = new JsonObject();
        meta.addProperty("ret", 0);
        meta.addProperty("sum", total);
        meta.addProperty("perpage", perPage);
        meta.addProperty("ein", Math.min(total, begin + perPage) - 1);
        // -1: no further page
        meta.addProperty("nextpage", begin + perPage < total ? pageNum + 1 : -1);

        JsonObject body = new JsonObject();
        if (mix) {
            body.add("item_song", section(songItems));
            body.add("singer", section(singerItems));
            body.add("item_album", section(albumItems));
            body.add("item_songlist", section(listItems));
            body.add("item_mv", section(mvItems));
            JsonObject related = new JsonObject();
            related.add("items", new JsonArray());
            body.add("item_related", related);
            JsonObject direct = new JsonObject();
            direct.add("items", new JsonArray());
            direct.add("lateral_list", new JsonArray());
            direct.add("vertical_list", new JsonArray());
            body.add("direct_result", direct);
        } else {
            body.add("item_song", songItems);
            body.add("singer", singerItems);
            body.add("item_album", albumItems);
            body.add("item_songlist", listItems);
            body.add("item_mv", mvItems);
            body.add("direct_result", new JsonArray());
            // no filters (is_show 1 hides the filter bar)
            JsonObject extern = new JsonObject();
            extern.addProperty("is_show", 1);
            extern.add("selectors", new JsonArray());
            body.add("multi_extern_info", extern);
        }
        body.add("qc", new JsonArray());

        JsonObject data = new JsonObject();
        data.add("meta", meta);
        data.add("body", body);
        data.addProperty("use_default_search", 0);
        return data;
    }

    private static JsonObject section(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("show_more", items.size() > 0 ? "1" : "");
        return o;
    }

    private JsonObject songItem(JsonObject s) {
        JsonObject t = cat.track(s);
        t.addProperty("docid", s.get("mid").getAsString());
        t.add("grp", new JsonArray());
        return t;
    }

    private JsonObject singerItem(JsonObject s) {
        long id = s.get("id").getAsLong();
        int songNum = 0;
        for (JsonObject song : cat.songs.values()) {
            for (JsonElement e : song.getAsJsonArray("singers")) if (e.getAsLong() == id) songNum++;
        }
        int albumNum = 0;
        for (JsonObject a : cat.albums.values()) {
            for (JsonElement e : a.getAsJsonArray("singers")) if (e.getAsLong() == id) albumNum++;
        }
        int mvNum = 0;
        for (JsonObject m : cat.mvs) if (m.get("singer").getAsLong() == id) mvNum++;
        JsonObject o = new JsonObject();
        o.addProperty("singerID", id);
        o.addProperty("singerMID", s.get("mid").getAsString());
        o.addProperty("singerName", s.get("name").getAsString());
        o.addProperty("singerName_hilight", s.get("name").getAsString()); // the name the result row shows
        o.addProperty("singerPic", cat.picUrl("singer", s.get("mid").getAsString()));
        o.addProperty("docid", String.valueOf(id));
        o.addProperty("songNum", songNum);
        o.addProperty("albumNum", albumNum);
        o.addProperty("mvNum", mvNum);
        return o;
    }

    private JsonObject albumItem(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsLong());
        o.addProperty("albummid", a.get("mid").getAsString());
        o.addProperty("name", a.get("name").getAsString());
        o.addProperty("singer", cat.singerNames(a));
        o.addProperty("pic", cat.albumPicUrl(a.get("mid").getAsString()));
        o.addProperty("publish_date", a.get("publishDate").getAsString());
        o.addProperty("docid", a.get("mid").getAsString());
        return o;
    }

    private JsonObject playlistItem(JsonObject l) {
        UserStore.User owner = store.byUin(l.get("owner").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("dissid", l.get("id").getAsLong());
        o.addProperty("dirid", l.get("dirid").getAsLong());
        o.addProperty("dissname", l.get("title").getAsString());
        o.addProperty("description", l.get("desc").getAsString());
        o.addProperty("nickname", owner == null ? "" : owner.nick);
        o.addProperty("uin", l.get("owner").getAsString());
        o.addProperty("logo", cat.picUrl("playlist", l.get("id").getAsString()));
        o.addProperty("listennum", l.get("listennum").getAsLong());
        o.addProperty("songnum", l.getAsJsonArray("songs").size());
        o.addProperty("docid", l.get("id").getAsLong());
        return o;
    }

    private JsonObject mvItem(JsonObject m) {
        JsonObject singer = cat.singers.get(m.get("singer").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("vid", m.get("vid").getAsString());
        o.addProperty("mvname", m.get("name").getAsString());
        o.addProperty("singerid", singer.get("id").getAsLong());
        o.addProperty("singermid", singer.get("mid").getAsString());
        o.addProperty("singername", singer.get("name").getAsString());
        o.addProperty("duration", m.get("duration").getAsLong());
        o.addProperty("play_count", m.get("playCount").getAsLong());
        o.addProperty("pic", cat.picUrl("mv", m.get("vid").getAsString()));
        o.addProperty("docid", m.get("vid").getAsString());
        o.addProperty("type", 0);
        return o;
    }

    private JsonElement smartBox(JsonObject p) {
        String query = string(p, "query", "");
        List<String> words = Catalogue.words(query);
        int num = integer(p, "num_per_page", 10);
        List<String> hints = new ArrayList<>();
        for (JsonObject s : cat.searchSongs(words)) hints.add(s.get("name").getAsString());
        for (JsonObject s : cat.searchSingers(words)) hints.add(s.get("name").getAsString());
        for (JsonObject a : cat.searchAlbums(words)) hints.add(a.get("name").getAsString());
        JsonArray items = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String h : hints) {
            if (seen.contains(h) || seen.size() >= num) continue;
            seen.add(h);
            JsonObject o = new JsonObject();
            o.addProperty("hint", h);
            o.addProperty("hint_hilight", h);
            o.addProperty("type", 0);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("search_id", string(p, "search_id", ""));
        data.addProperty("total_num", items.size());
        return data;
    }

    // ---- songs

    private JsonElement trackInfo(JsonObject p) {
        JsonArray tracks = tracks(longs(p, "ids"));
        for (String mid : strings(p, "mids")) {
            JsonObject s = cat.songsByMid.get(mid);
            if (s != null) tracks.add(cat.track(s));
        }
        JsonObject data = new JsonObject();
        data.add("tracks", tracks);
        data.addProperty("ctx", integer(p, "ctx", 0));
        return data;
    }

    /**
     * The file asked for (`filename`: a quality file or the trial file of the song, the name after
     * the last '/') gets its path on this server, relative like the real service's (the app puts its
     * CDN base, this server's address under the self-defined host, in front); a file the song does
     * not offer is not found (1); paid songs are refused, since no user here has paid, all but their
     * trial file (RS02...).
     */
    private JsonElement songUrls(JsonObject p, UserStore.User user) {
        List<String> mids = strings(p, "songmid");
        List<String> files = strings(p, "filename");
        JsonArray infos = new JsonArray();
        for (int i = 0; i < mids.size(); i++) {
            JsonObject s = cat.songsByMid.get(mids.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("songmid", mids.get(i));
            String file = i < files.size() ? files.get(i).substring(files.get(i).lastIndexOf('/') + 1) : "";
            o.addProperty("filename", file);
            boolean found = s != null && s == cat.songOfFile(file);
            if (!found || (cat.isPaid(s) && user.vip == 0 && !file.startsWith(Catalogue.TRIAL))) {
                o.addProperty("purl", "");
                o.addProperty("wifiurl", "");
                o.addProperty("flowurl", "");
                o.addProperty("result", found ? RESULT_REFUSED : 1);
            } else {
                String url = "audio/" + file;
                o.addProperty("purl", url);
                o.addProperty("wifiurl", url);
                o.addProperty("flowurl", url);
                o.addProperty("result", 0);
            }
            infos.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("retcode", 0);
        data.addProperty("uin", String.valueOf(user.uin));
        data.add("midurlinfo", infos);
        return data;
    }

    // ---- albums

    private JsonElement albumDetail(JsonObject p) {
        JsonObject a = cat.album(p.get("albumID").getAsLong());
        if (a == null) return com.google.gson.JsonNull.INSTANCE;
        JsonObject basic = new JsonObject();
        basic.addProperty("albumID", a.get("id").getAsLong());
        basic.addProperty("albumMid", a.get("mid").getAsString());
        basic.addProperty("albumName", a.get("name").getAsString());
        basic.addProperty("albumType", a.get("type").getAsString());
        basic.addProperty("desc", a.get("desc").getAsString());
        basic.addProperty("genre", a.get("genre").getAsString());
        basic.addProperty("language", a.get("language").getAsString());
        basic.addProperty("pmid", a.get("mid").getAsString());
        basic.addProperty("publishDate", a.get("publishDate").getAsString());
        basic.addProperty("type", 0);
        JsonObject company = new JsonObject();
        company.addProperty("ID", Math.abs(a.get("company").getAsString().hashCode()));
        company.addProperty("name", a.get("company").getAsString());
        JsonArray singerList = new JsonArray();
        for (JsonObject s : cat.singersOf(a)) {
            JsonObject o = new JsonObject();
            o.addProperty("singerID", s.get("id").getAsLong());
            o.addProperty("mid", s.get("mid").getAsString());
            o.addProperty("name", s.get("name").getAsString());
            o.addProperty("type", s.get("type").getAsInt());
            singerList.add(o);
        }
        JsonObject singer = new JsonObject();
        singer.add("singerList", singerList);
        JsonObject data = new JsonObject();
        data.add("basicInfo", basic);
        data.add("company", company);
        data.add("singer", singer);
        return data;
    }

    private JsonElement albumSongs(JsonObject p) {
        JsonObject a = cat.album(p.get("albumID").getAsLong());
        if (a == null) return com.google.gson.JsonNull.INSTANCE;
        List<JsonObject> songs = cat.songsOfAlbum(a.get("id").getAsLong());
        JsonArray list = new JsonArray();
        for (JsonObject s : page(songs, integer(p, "begin", 0), integer(p, "num", -1))) {
            JsonObject o = new JsonObject();
            o.add("songInfo", cat.track(s));
            o.addProperty("listenCount", 0);
            o.addProperty("uploadTime", a.get("publishDate").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("albumMid", a.get("mid").getAsString());
        data.addProperty("totalNum", songs.size());
        data.add("songList", list);
        return data;
    }

    private JsonElement favAlbums(JsonObject p, UserStore.User user, boolean fav) {
        JsonArray failed = new JsonArray();
        for (String mid : strings(p, "v_albumMid")) {
            if (!cat.albumsByMid.containsKey(mid)) {
                failed.add(mid);
            } else if (fav && !user.favAlbums.contains(mid)) {
                user.favAlbums.add(0, mid);
            } else if (!fav) {
                user.favAlbums.remove(mid);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", failed.size() == 0 ? 0 : 1);
        data.addProperty("reason", failed.size() == 0 ? "" : "unknown album");
        data.addProperty("order_album_cnt", user.favAlbums.size());
        data.add("v_failedAlbumMid", failed);
        return data;
    }

    private JsonElement isAlbumFan(JsonObject p, UserStore.User user) {
        JsonObject fan = new JsonObject();
        for (String mid : strings(p, "v_albumMid")) {
            if (cat.albumsByMid.containsKey(mid)) fan.addProperty(mid, user.favAlbums.contains(mid));
        }
        JsonObject data = new JsonObject();
        data.add("m_fan", fan);
        return data;
    }

    private JsonElement albumFans(JsonObject p) {
        JsonArray mids = new JsonArray();
        JsonArray totals = new JsonArray();
        for (String mid : strings(p, "v_albumMid")) {
            long n = 0;
            for (JsonObject u : cat.users) {
                UserStore.User user = store.byUin(u.get("uin").getAsLong());
                if (user.favAlbums.contains(mid)) n++;
            }
            mids.add(mid);
            totals.add(n);
        }
        JsonObject data = new JsonObject();
        data.add("v_albumMid", mids);
        data.add("v_midTotal", totals);
        return data;
    }

    /** The user's favourite albums, in the fields the app's favourite-album list reads (v_list). */
    private JsonElement myFavAlbums(UserStore.User user) {
        JsonArray list = new JsonArray();
        for (String mid : user.favAlbums) {
            JsonObject a = cat.albumsByMid.get(mid);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsLong());
            o.addProperty("mid", mid);
            o.addProperty("name", a.get("name").getAsString());
            o.addProperty("logo", cat.albumPicUrl(mid));
            o.addProperty("songnum", cat.songsOfAlbum(a.get("id").getAsLong()).size());
            JsonArray singers = new JsonArray();
            for (JsonObject s : cat.singersOf(a)) {
                JsonObject so = new JsonObject();
                so.addProperty("id", s.get("id").getAsLong());
                so.addProperty("mid", s.get("mid").getAsString());
                so.addProperty("name", s.get("name").getAsString());
                singers.add(so);
            }
            o.add("v_singer", singers);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("v_list", list);
        data.addProperty("number", list.size());
        data.addProperty("hasmore", 0);
        return data;
    }

    /** The catalogue holds no comments, so every count is 0. */
    private JsonElement commentCount(JsonObject p) {
        JsonArray out = new JsonArray();
        if (p.has("request_list")) {
            for (JsonElement e : p.getAsJsonArray("request_list")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("biz_type", r.get("biz_type"));
                o.add("biz_id", r.get("biz_id"));
                o.addProperty("count", 0);
                out.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("response_list", out);
        return data;
    }

    // ---- playlists and favourites

    private JsonElement playlistDetail(JsonObject p, UserStore.User user) {
        long disstid = p.has("disstid") ? p.get("disstid").getAsLong() : 0;
        int dirid = integer(p, "dirid", 0);
        int begin = integer(p, "song_begin", 0);
        int num = integer(p, "song_num", -1);

        JsonObject dirinfo = new JsonObject();
        List<Long> songIds;
        UserStore.User owner;
        JsonObject pub = cat.playlists.get(disstid);
        UserStore.Own own = disstid != 0 ? store.ownByTid(disstid) : user.own.get(dirid);
        if (pub != null) {
            owner = store.byUin(pub.get("owner").getAsLong());
            songIds = longs(pub, "songs");
            dirinfo.addProperty("id", disstid);
            dirinfo.addProperty("dirid", pub.get("dirid").getAsInt());
            dirinfo.addProperty("title", pub.get("title").getAsString());
            dirinfo.addProperty("desc", pub.get("desc").getAsString());
            dirinfo.addProperty("listennum", pub.get("listennum").getAsLong());
            long fans = 0;
            for (JsonObject u : cat.users) {
                if (store.byUin(u.get("uin").getAsLong()).favPlaylists.contains(disstid)) fans++;
            }
            dirinfo.addProperty("ordernum", fans);
            JsonArray tags = new JsonArray();
            int i = 0;
            for (JsonElement t : pub.getAsJsonArray("tags")) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", ++i);
                tag.addProperty("name", t.getAsString());
                tags.add(tag);
            }
            dirinfo.add("tag", tags);
        } else if (disstid == 0 && dirid == UserStore.FAVOURITE_DIRID) {
            owner = user;
            songIds = user.favSongs;
            dirinfo.addProperty("id", 0);
            dirinfo.addProperty("dirid", UserStore.FAVOURITE_DIRID);
            dirinfo.addProperty("title", "Favourites");
            dirinfo.addProperty("desc", "");
            dirinfo.addProperty("listennum", 0);
            dirinfo.addProperty("ordernum", 0);
        } else if (disstid == 0 && dirid == DAILY30_DIRID) {
            owner = user;
            songIds = daily30(user);
            dirinfo.addProperty("id", 0);
            dirinfo.addProperty("dirid", DAILY30_DIRID);
            dirinfo.addProperty("title", "Daily 30");
            dirinfo.addProperty("desc", "Songs picked for " + user.nick + " today.");
            dirinfo.addProperty("listennum", 0);
            dirinfo.addProperty("ordernum", 0);
        } else if (own != null) {
            owner = store.ownerOf(own);
            songIds = own.songs;
            dirinfo.addProperty("id", own.tid);
            dirinfo.addProperty("dirid", own.dirid);
            dirinfo.addProperty("title", own.title);
            dirinfo.addProperty("desc", own.desc);
            dirinfo.addProperty("listennum", 0);
            dirinfo.addProperty("ordernum", 0);
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("code", 4000);
            data.addProperty("msg", "no such playlist");
            return data;
        }
        dirinfo.addProperty("picurl", cat.picUrl("playlist", dirinfo.get("id").getAsString()));
        dirinfo.addProperty("songnum", songIds.size());
        dirinfo.addProperty("host_uin", owner.uin);
        dirinfo.addProperty("host_nick", owner.nick);
        JsonObject creator = new JsonObject();
        creator.addProperty("musicid", owner.uin);
        creator.addProperty("nick", owner.nick);
        creator.addProperty("headurl", cat.picUrl("user", String.valueOf(owner.uin)));
        creator.addProperty("isVip", owner.vip);
        dirinfo.add("creator", creator);

        JsonArray songlist = tracks(page(songIds, begin, num));
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.add("dirinfo", dirinfo);
        data.add("songlist", songlist);
        data.addProperty("songlist_size", songlist.size());
        data.addProperty("total_song_num", songIds.size());
        return data;
    }

    /** The folder id of a user's daily 30. */
    static final int DAILY30_DIRID = 202;

    /**
     * A user's daily 30: songs of the singers they follow or whose songs they favour first, then the
     * others; their favourites left out; 30 at most.
     */
    private List<Long> daily30(UserStore.User user) {
        List<Long> near = new ArrayList<>(user.follows);
        for (long id : user.favSongs) {
            for (JsonObject sg : cat.singersOf(cat.song(id))) near.add(sg.get("id").getAsLong());
        }
        List<Long> picks = new ArrayList<>();
        List<Long> rest = new ArrayList<>();
        for (JsonObject s : cat.songs.values()) {
            long id = s.get("id").getAsLong();
            if (user.favSongs.contains(id)) continue;
            boolean close = false;
            for (JsonObject sg : cat.singersOf(s)) close |= near.contains(sg.get("id").getAsLong());
            (close ? picks : rest).add(id);
        }
        picks.addAll(rest);
        return page(picks, 0, 30);
    }

    private JsonObject dirInfo(long disstid, int dirid, String title, int songnum, UserStore.User host) {
        JsonObject o = new JsonObject();
        o.addProperty("dirid", dirid);
        o.addProperty("disstid", disstid);
        o.addProperty("title", title);
        o.addProperty("picurl", cat.picUrl("playlist", String.valueOf(disstid)));
        o.addProperty("songnum", songnum);
        o.addProperty("host_uin", host.uin);
        o.addProperty("host_nick", host.nick);
        o.addProperty("dirtype", 0);
        o.addProperty("status", 0);
        return o;
    }

    /** The user's own folders (favourite songs first) or the playlists they favour: each method answers its own list. */
    private JsonElement folders(UserStore.User user, boolean own) {
        JsonArray self = new JsonArray();
        self.add(dirInfo(0, UserStore.FAVOURITE_DIRID, "Favourites", user.favSongs.size(), user));
        for (UserStore.Own o : user.own.values()) {
            JsonObject d = dirInfo(o.tid, o.dirid, o.title, o.songs.size(), user);
            d.addProperty("mtime", o.updateTime);
            self.add(d);
        }
        JsonArray order = new JsonArray();
        for (long id : user.favPlaylists) {
            JsonObject pub = cat.playlists.get(id);
            if (pub != null) {
                order.add(dirInfo(id, pub.get("dirid").getAsInt(), pub.get("title").getAsString(),
                        pub.getAsJsonArray("songs").size(), store.byUin(pub.get("owner").getAsLong())));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("msg", "");
        data.addProperty("code_selfDirs", 0);
        data.addProperty("code_orderDirs", 0);
        data.addProperty("code_orderAlbums", 0);
        data.addProperty("encrypt_uin", String.valueOf(user.uin));
        data.add("selfDirs", own ? self : new JsonArray());
        data.add("orderDirs", own ? new JsonArray() : order);
        data.add("orderAlbums", new JsonArray());
        data.addProperty("albumOrder", "");
        data.addProperty("order", "");
        data.addProperty("favsongnum", user.favSongs.size());
        data.addProperty("favdirnum", order.size());
        data.addProperty("favalbumnum", user.favAlbums.size());
        data.addProperty("selfdirnum", self.size());
        return data;
    }

    private static JsonObject baseWrite(int retCode, String msg, UserStore.Own own) {
        JsonObject result = new JsonObject();
        if (own != null) {
            result.addProperty("dirId", own.dirid);
            result.addProperty("tid", own.tid);
            result.addProperty("dirName", own.title);
            result.addProperty("dirDesc", own.desc);
            result.addProperty("dirPicUrl", "");
            result.addProperty("updateTime", own.updateTime);
        }
        JsonObject data = new JsonObject();
        data.addProperty("retCode", retCode);
        data.addProperty("msg", msg);
        data.add("result", result);
        return data;
    }

    private JsonElement addPlaylist(JsonObject p, UserStore.User user) {
        String name = string(p, "dirName", "").trim();
        if (name.isEmpty()) return baseWrite(1, "empty playlist name", null);
        for (UserStore.Own o : user.own.values()) {
            if (o.title.equals(name)) return baseWrite(2, "playlist name exists", null);
        }
        return baseWrite(0, "", store.create(user, name));
    }

    private JsonElement editPlaylist(JsonObject p, UserStore.User user) {
        UserStore.Own own = user.own.get(integer(p, "dirId", -1));
        if (own == null) return baseWrite(3, "no such playlist", null);
        int mask = integer(p, "mask", 0);
        // bit 1: the name, bit 2: the description
        if ((mask & 1) != 0) own.title = string(p, "dirNewName", own.title);
        if ((mask & 2) != 0) own.desc = string(p, "dirNewDesc", own.desc);
        own.updateTime = System.currentTimeMillis() / 1000;
        return baseWrite(0, "", own);
    }

    private JsonElement delPlaylist(JsonObject p, UserStore.User user) {
        UserStore.Own own = user.own.remove(integer(p, "dirId", -1));
        if (own == null) return baseWrite(3, "no such playlist", null);
        return baseWrite(0, "", own);
    }

    /** Adds songs to, or removes them from, folder 201 (favourites) or an own playlist. */
    private JsonElement changeSongs(JsonObject p, UserStore.User user, boolean add) {
        int dirId = integer(p, "dirId", -1);
        List<Long> target;
        if (dirId == UserStore.FAVOURITE_DIRID) {
            target = user.favSongs;
        } else if (user.own.containsKey(dirId)) {
            target = user.own.get(dirId).songs;
            user.own.get(dirId).updateTime = System.currentTimeMillis() / 1000;
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("retCode", 3);
            data.addProperty("msg", "no such playlist");
            return data;
        }
        if (p.has("v_songInfo")) {
            for (JsonElement e : p.getAsJsonArray("v_songInfo")) {
                long id = e.getAsJsonObject().get("songId").getAsLong();
                // local songs (id 0) are not in the catalogue and stay on the device
                if (cat.song(id) == null) continue;
                if (add && !target.contains(id)) {
                    target.add(0, id);
                } else if (!add) {
                    target.remove(Long.valueOf(id));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("retCode", 0);
        data.addProperty("msg", "");
        return data;
    }

    private JsonElement favPlaylists(JsonObject p, UserStore.User user, boolean fav) {
        List<Long> ids = longs(p, "v_playlistId");
        for (long id : ids) {
            if (!cat.playlists.containsKey(id)) {
                JsonObject data = new JsonObject();
                data.addProperty("result", 1);
                data.addProperty("reason", "no such playlist: " + id);
                return data;
            }
        }
        for (long id : ids) {
            if (fav && !user.favPlaylists.contains(id)) user.favPlaylists.add(0, id);
            if (!fav) user.favPlaylists.remove(Long.valueOf(id));
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        data.addProperty("reason", "");
        return data;
    }

    // ---- toplists

    private JsonObject toplistHead(JsonObject t) {
        String pic = cat.picUrl("toplist", t.get("topId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("topId", t.get("topId").getAsLong());
        o.addProperty("topType", 0);
        o.addProperty("title", t.get("title").getAsString());
        o.addProperty("titleDetail", t.get("title").getAsString());
        o.addProperty("intro", t.get("intro").getAsString());
        o.addProperty("period", t.get("period").getAsString());
        o.addProperty("updateTime", t.get("updateTime").getAsString());
        o.addProperty("updateTips", "");
        o.addProperty("listenNum", t.get("listenNum").getAsLong());
        o.addProperty("totalNum", t.getAsJsonArray("songs").size());
        o.addProperty("frontPicUrl", pic);
        o.addProperty("mbFrontPicUrl", pic);
        o.addProperty("headPicUrl", pic);
        o.addProperty("mbHeadPicUrl", pic);
        return o;
    }

    private JsonElement toplistDetail(JsonObject p) {
        JsonObject t = cat.toplists.get(p.get("topId").getAsLong());
        if (t == null) return com.google.gson.JsonNull.INSTANCE;
        JsonObject data = new JsonObject();
        data.add("data", toplistHead(t));
        data.add("songInfoList", tracks(page(longs(t, "songs"), integer(p, "offset", 0), integer(p, "num", -1))));
        return data;
    }

    private JsonElement allCharts() {
        JsonArray groups = new JsonArray();
        for (JsonObject g : cat.toplistGroups) {
            JsonArray lists = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("lists")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = toplistHead(t);
                JsonArray songs = new JsonArray();
                int rank = 0;
                // the first three songs preview each list
                for (long id : page(longs(t, "songs"), 0, 3)) {
                    JsonObject s = cat.song(id);
                    JsonObject singer = cat.singersOf(s).get(0);
                    JsonObject so = new JsonObject();
                    so.addProperty("rank", ++rank);
                    so.addProperty("songId", id);
                    so.addProperty("songType", 0);
                    so.addProperty("title", s.get("name").getAsString());
                    so.addProperty("singerName", cat.singerNames(s));
                    so.addProperty("singerMid", singer.get("mid").getAsString());
                    so.addProperty("albumMid", cat.albumOf(s).get("mid").getAsString());
                    so.addProperty("cover", cat.albumPicUrl(cat.albumOf(s).get("mid").getAsString()));
                    songs.add(so);
                }
                o.add("song", songs);
                lists.add(o);
            }
            JsonObject go = new JsonObject();
            go.addProperty("groupId", g.get("groupId").getAsInt());
            go.addProperty("groupName", g.get("groupName").getAsString());
            go.addProperty("type", 0);
            go.add("toplist", lists);
            groups.add(go);
        }
        JsonObject data = new JsonObject();
        data.add("group", groups);
        return data;
    }

    // ---- home feed: shelves of cards computed from the catalogue and the user's favourites;
    // the shelf ids are the kinds the app's home shows: 1 a banner (first), 3 entries, 302 a second
    // banner (single songs; first, while the request says personalised recommendations are closed, the card that
    // turns them back on), 207 songs (played as one list), 205 a titled row of playlists

    private static JsonObject card(String id, String mid, String title, String subtitle, String cover, int jumptype, long cnt) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("mid", mid);
        c.addProperty("title", title);
        c.addProperty("subtitle", subtitle);
        c.addProperty("cover", cover);
        c.addProperty("jumptype", jumptype);
        c.addProperty("cnt", cnt);
        return c;
    }

    private static JsonObject shelf(int id, String title, int style, JsonArray cards) {
        JsonObject niche = new JsonObject();
        niche.addProperty("id", id);
        niche.addProperty("title", title);
        niche.add("v_card", cards);
        JsonArray niches = new JsonArray();
        niches.add(niche);
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("title", title);
        s.addProperty("style", style);
        s.add("v_niche", niches);
        return s;
    }

    private JsonElement homeFeed(JsonObject p, UserStore.User user) {
        JsonArray shelves = new JsonArray();

        // albums, newest first
        List<JsonObject> albums = new ArrayList<>(cat.albums.values());
        albums.sort((a, b) -> b.get("publishDate").getAsString().compareTo(a.get("publishDate").getAsString()));
        JsonArray albumCards = new JsonArray();
        for (JsonObject a : albums) {
            albumCards.add(card(a.get("id").getAsString(), a.get("mid").getAsString(), a.get("name").getAsString(),
                    cat.singerNames(a), cat.albumPicUrl(a.get("mid").getAsString()), 10002, 0));
        }
        shelves.add(shelf(1, "New albums", 3, albumCards));

        // entries: daily 30, personal radio, toplists, new songs, music radio
        JsonArray portals = new JsonArray();
        portals.add(card("30001", "", "Daily 30", "", cat.picUrl("portal", "30001"), 30001, 0));
        portals.add(card("20001", "", "Guess You Like", "", cat.picUrl("portal", "20001"), 20001, 0));
        portals.add(card("2012", "", "Charts", "", cat.picUrl("portal", "2012"), 2012, 0));
        portals.add(card("10040", "", "New Songs", "", cat.picUrl("portal", "10040"), 10040, 0));
        JsonObject radio = cat.radios.values().iterator().next(); // the music-radio entry: the first radio
        portals.add(card(radio.get("id").getAsString(), "", radio.get("name").getAsString(), "", cat.picUrl("radio", radio.get("id").getAsString()), 2013, 0));
        shelves.add(shelf(3, "", 1, portals));
        JsonArray singles = new JsonArray();
        if (p.has("closed_personality") && p.get("closed_personality").getAsBoolean()) {
            // personalised recommendations turned off: the banner's first card turns them back on
            singles.add(card("21112", "", "Turn personalised recommendations back on", "", cat.picUrl("portal", "21112"), 21112, 0));
        }
        singles.addAll(newSongCards());
        shelves.add(shelf(302, "New songs", 3, singles));

        // songs for the user: songs of the singers of their favourites first, favourites left out
        List<Long> liked = new ArrayList<>();
        for (long id : user.favSongs) {
            JsonObject s = cat.song(id);
            if (s != null) for (JsonElement e : s.getAsJsonArray("singers")) liked.add(e.getAsLong());
        }
        List<JsonObject> picks = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject s : cat.songs.values()) {
            if (user.favSongs.contains(s.get("id").getAsLong())) continue;
            boolean near = false;
            for (JsonElement e : s.getAsJsonArray("singers")) near |= liked.contains(e.getAsLong());
            (near ? picks : rest).add(s);
        }
        picks.addAll(rest);
        JsonArray songCards = new JsonArray();
        for (JsonObject s : page(picks, 0, 6)) {
            String albumMid = cat.albumOf(s).get("mid").getAsString();
            songCards.add(card(s.get("id").getAsString(), s.get("mid").getAsString(), s.get("name").getAsString(),
                    cat.singerNames(s), cat.albumPicUrl(albumMid), 10045, 0));
        }
        shelves.add(shelf(207, "Songs for you", 2, songCards));

        JsonArray listCards = new JsonArray();
        for (JsonObject l : cat.playlists.values()) {
            listCards.add(card(l.get("id").getAsString(), "", l.get("title").getAsString(), l.get("desc").getAsString(),
                    cat.picUrl("playlist", l.get("id").getAsString()), 10014, l.get("listennum").getAsLong()));
        }
        shelves.add(shelf(205, "Playlists", 3, listCards));

        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("msg", "");
        data.add("v_shelf", shelves);
        return data;
    }

    /** Single-song cards (a tap plays that song alone) of the newest free songs, by album date. */
    private JsonArray newSongCards() {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject s : cat.songs.values()) if (s.get("pay").getAsInt() == 0) songs.add(s);
        songs.sort((a, b) -> cat.albumOf(b).get("publishDate").getAsString().compareTo(cat.albumOf(a).get("publishDate").getAsString()));
        JsonArray cards = new JsonArray();
        for (JsonObject s : page(songs, 0, 3)) {
            cards.add(card(s.get("id").getAsString(), s.get("mid").getAsString(), s.get("name").getAsString(),
                    cat.singerNames(s), cat.albumPicUrl(cat.albumOf(s).get("mid").getAsString()), 10045, 0));
        }
        return cards;
    }

    // ---- the player's related page: other versions (the catalogue's songs of the same name),
    // the playlists that hold the song, the MVs of the song or its singers; a song not in the
    // catalogue is a bad parameter (400)

    private JsonElement otherVersions(JsonObject p) {
        JsonObject song = cat.song(p.get("songID").getAsLong());
        JsonArray list = new JsonArray();
        for (JsonObject s : cat.songs.values()) {
            if (s != song && s.get("name").getAsString().equalsIgnoreCase(song.get("name").getAsString())) list.add(cat.track(s));
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", song.get("id").getAsLong());
        data.addProperty("perpage_count", list.size());
        data.add("versionList", list);
        return data;
    }

    private JsonElement playlistsOfSong(JsonObject p) {
        long id = p.get("songID").getAsLong();
        JsonArray list = new JsonArray();
        for (JsonObject l : cat.playlists.values()) {
            if (!longs(l, "songs").contains(id)) continue;
            UserStore.User owner = store.byUin(l.get("owner").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("tid", l.get("id").getAsLong());
            o.addProperty("cover", cat.picUrl("playlist", l.get("id").getAsString()));
            o.addProperty("title", l.get("title").getAsString());
            o.addProperty("creator", owner == null ? "" : owner.nick);
            o.addProperty("songNum", l.getAsJsonArray("songs").size());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("vecPlaylist", list);
        data.addProperty("hasMore", 0);
        return data;
    }

    private JsonElement mvsOfSong(JsonObject p) {
        JsonObject song = cat.song(p.get("songid").getAsLong());
        List<Long> singers = longs(song, "singers");
        JsonArray list = new JsonArray();
        for (JsonObject m : cat.mvs) {
            if (m.get("song").getAsLong() != song.get("id").getAsLong() && !singers.contains(m.get("singer").getAsLong())) continue;
            JsonObject singer = cat.singers.get(m.get("singer").getAsLong());
            JsonObject so = new JsonObject();
            so.addProperty("name", singer.get("name").getAsString());
            JsonArray ss = new JsonArray();
            ss.add(so);
            JsonObject o = new JsonObject();
            o.addProperty("title", m.get("name").getAsString());
            o.add("singers", ss);
            o.addProperty("playcnt", m.get("playCount").getAsLong());
            o.addProperty("picurl", cat.picUrl("mv", m.get("vid").getAsString()));
            o.addProperty("vid", m.get("vid").getAsString());
            o.addProperty("mvid", m.get("id").getAsLong());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasmore", 0);
        return data;
    }

    /** New songs by the language of their album, newest first; type n is the n-th language (1-based). */
    private JsonElement newSongs(JsonObject p) {
        List<String> languages = new ArrayList<>();
        for (JsonObject a : cat.albums.values()) {
            String lan = a.get("language").getAsString();
            if (!languages.contains(lan)) languages.add(lan);
        }
        JsonArray lanlist = new JsonArray();
        for (int i = 0; i < languages.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("lan", languages.get(i));
            o.addProperty("name", languages.get(i));
            o.addProperty("type", i + 1);
            lanlist.add(o);
        }
        int type = integer(p, "type", 1);
        if (type < 1 || type > languages.size()) type = 1;
        String lan = languages.get(type - 1);
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject s : cat.songs.values()) {
            if (cat.albumOf(s).get("language").getAsString().equals(lan)) songs.add(s);
        }
        songs.sort((a, b) -> cat.albumOf(b).get("publishDate").getAsString()
                .compareTo(cat.albumOf(a).get("publishDate").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject s : songs) list.add(cat.track(s));
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.add("lanlist", lanlist);
        data.addProperty("lan", lan);
        data.addProperty("type", type);
        data.addProperty("sum", songs.size());
        data.addProperty("sin", 0);
        data.addProperty("ein", songs.size() - 1);
        data.add("songlist", list);
        return data;
    }

    /**
     * Radio tracks: a genre radio plays the songs of its genre; radio 99 ("guess you like") plays
     * the songs that the user has not made favourites yet. Each call goes on where the last stopped.
     */
    private final java.util.Map<String, Integer> radioPos = new java.util.HashMap<>();

    private JsonElement radioTracks(JsonObject p, UserStore.User user) {
        long id = p.get("id").getAsLong();
        JsonObject radio = cat.radios.get(id);
        if (radio == null) return com.google.gson.JsonNull.INSTANCE;
        String genre = radio.get("genre").getAsString();
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject s : cat.songs.values()) {
            boolean in = genre.isEmpty() ? !user.favSongs.contains(s.get("id").getAsLong())
                    : cat.albumOf(s).get("genre").getAsString().equals(genre);
            if (in) pool.add(s);
        }
        JsonArray tracks = new JsonArray();
        String key = user.uin + "/" + id;
        int pos = radioPos.getOrDefault(key, 0);
        int num = integer(p, "num", 20);
        for (int i = 0; i < Math.min(num, pool.size()); i++) {
            tracks.add(cat.track(pool.get((pos + i) % pool.size())));
        }
        if (!pool.isEmpty()) radioPos.put(key, (pos + tracks.size()) % pool.size());
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("name", radio.get("name").getAsString());
        data.add("tracks", tracks);
        return data;
    }

    /** A radio song marked "dislike": taken (Retcode 0) when each of `songs` names a catalogue song. */
    private JsonElement addDislike(JsonObject p) {
        int unknown = 0;
        for (JsonElement e : p.getAsJsonArray("songs")) {
            if (cat.song(e.getAsJsonObject().get("ID").getAsLong()) == null) unknown++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("Retcode", unknown == 0 ? 0 : 1);
        data.addProperty("Msg", unknown == 0 ? "OK" : unknown + " unknown song(s)");
        return data;
    }

    // ---- the user's profile and VIP state

    private JsonElement userInfo(UserStore.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("nick", user.nick);
        info.addProperty("logo", cat.picUrl("user", String.valueOf(user.uin)));
        info.addProperty("gender", 0);
        info.addProperty("intro", "");
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("errMsg", "");
        data.add("info", info);
        return data;
    }

    private JsonElement vipInfo(UserStore.User user) {
        JsonObject identity = new JsonObject();
        identity.addProperty("vip", user.vip);
        identity.addProperty("level", 0);
        identity.addProperty("eight", 0);
        identity.addProperty("twelve", 0);
        JsonObject data = new JsonObject();
        data.add("identity", identity);
        data.addProperty("svip", 0);
        data.addProperty("star", 0);
        return data;
    }

    /** A page of the user's orders (digital albums or songs): none, as no user has paid. */
    private static JsonElement orderPage(String list) {
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        data.addProperty("total", 0);
        data.add(list, new JsonArray());
        return data;
    }

    // ---- sound effects of the catalogue

    /** The ids this client can't use: official (aeType 5) and users' (13) apart. */
    private JsonElement unusedSoundEffects() {
        JsonArray official = new JsonArray();
        JsonArray talent = new JsonArray();
        for (JsonObject e : cat.soundEffects) {
            if (!e.has("unsupported") || !e.get("unsupported").getAsBoolean()) continue;
            (e.get("aeType").getAsInt() == 13 ? talent : official).add(e.get("id").getAsInt());
        }
        JsonObject data = new JsonObject();
        JsonObject o = new JsonObject();
        o.add("id_list", official);
        data.add("official", o);
        JsonObject t = new JsonObject();
        t.add("id_list", talent);
        data.add("talent", t);
        return data;
    }

    /** How many use each effect, for each aeType asked. */
    private JsonElement soundEffectUsers(JsonObject p) {
        JsonArray list = new JsonArray();
        for (long type : longs(p, "aeTypes")) {
            JsonArray nums = new JsonArray();
            for (JsonObject e : cat.soundEffects) {
                if (e.get("aeType").getAsLong() != type) continue;
                JsonObject n = new JsonObject();
                n.addProperty("aeID", e.get("id").getAsInt());
                n.addProperty("num", e.get("users").getAsLong());
                nums.add(n);
            }
            JsonObject item = new JsonObject();
            item.addProperty("aeType", type);
            item.add("numList", nums);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("aeList", list);
        return data;
    }

    /**
     * The sound engine's own request (its stand-in, stubs/java SuperSoundJni): every effect in the
     * engine's item fields, official ones (type 1; "hot" flag, VIP type) apart from users' ones.
     */
    private JsonElement soundEngineCatalogue() {
        JsonArray official = new JsonArray();
        JsonArray ugc = new JsonArray();
        for (JsonObject e : cat.soundEffects) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.get("id").getAsInt());
            o.addProperty("name", e.get("name").getAsString());
            o.add("tags", e.has("tags") ? e.get("tags") : new JsonArray());
            boolean hot = e.has("hot") && e.get("hot").getAsBoolean();
            if (e.get("aeType").getAsInt() == 13) {
                o.addProperty("detailDesc", string(e, "description", ""));
                o.addProperty("authorUin", e.get("author").getAsString());
                o.addProperty("isRecommend", hot ? 1 : 0);
                ugc.add(o);
            } else {
                o.addProperty("type", 1);
                o.addProperty("description", string(e, "description", ""));
                JsonArray flags = new JsonArray();
                if (hot) flags.add("hot");
                o.add("flags", flags);
                o.addProperty("vipType", e.has("vip") && e.get("vip").getAsBoolean() ? 1 : 0);
                official.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("official", official);
        data.add("ugc", ugc);
        return data;
    }

    /** Nick and picture of the known users among the uins asked, keyed by uin. */
    private JsonElement userBaseInfo(JsonObject p) {
        JsonObject map = new JsonObject();
        for (String uin : strings(p, "vec_uin")) {
            for (JsonObject u : cat.users) {
                if (!u.get("uin").getAsString().equals(uin)) continue;
                JsonObject info = new JsonObject();
                info.addProperty("uin", u.get("uin").getAsLong());
                info.addProperty("nick", u.get("nick").getAsString());
                info.addProperty("headurl", cat.picUrl("user", uin));
                map.add(uin, info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("map_userinfo", map);
        return data;
    }

    /** Keeps an uploaded log part (Base64 of a zip file) while the server runs; one that does not decode is refused. */
    private JsonElement writeLog(JsonObject p) {
        logs.add(java.util.Base64.getMimeDecoder().decode(p.get("logfile").getAsString()));
        JsonObject data = new JsonObject();
        data.addProperty("retCode", 0);
        return data;
    }

    // ---- MV details, keyed by vid, with the fields the request names in "required"

    /** The user's favourite MVs, newest first, in the fields of the app's favourite-MV list (mvlist). */
    private JsonElement favMvs(UserStore.User user) {
        JsonArray list = new JsonArray();
        for (String vid : user.favMvs) {
            JsonObject m = cat.mvByVid(vid);
            JsonObject singer = cat.singers.get(m.get("singer").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsLong());
            o.addProperty("vid", vid);
            o.addProperty("mv_name", m.get("name").getAsString());
            o.addProperty("mv_picurl", cat.picUrl("mv", vid));
            o.addProperty("playcount", m.get("playCount").getAsLong());
            o.addProperty("singer_id", singer.get("id").getAsLong());
            o.addProperty("singer_mid", singer.get("mid").getAsString());
            o.addProperty("singer_name", singer.get("name").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("subcode", 0);
        data.addProperty("msg", "");
        data.addProperty("hasmore", 0);
        data.addProperty("total", list.size());
        data.add("mvlist", list);
        return data;
    }

    /** cmdtype 1 takes the MVs of mvidlist (vids, comma-separated) out of the favourites, any other adds them. */
    private JsonElement changeFavMvs(JsonObject p, UserStore.User user) {
        boolean remove = integer(p, "cmdtype", 0) == 1;
        JsonObject data = new JsonObject();
        for (String vid : string(p, "mvidlist", "").split(",")) {
            vid = vid.trim();
            if (cat.mvByVid(vid) == null) {
                data.addProperty("code", 3);
                data.addProperty("msg", "no such MV: " + vid);
                return data;
            }
            user.favMvs.remove(vid);
            if (!remove) user.favMvs.add(0, vid);
        }
        data.addProperty("code", 0);
        data.addProperty("msg", "");
        return data;
    }

    private JsonElement videoInfo(JsonObject p) {
        JsonObject data = new JsonObject();
        for (String vid : strings(p, "vidlist")) {
            JsonObject m = cat.mvByVid(vid);
            if (m != null) data.add(vid, mvFields(m, strings(p, "required")));
        }
        return data;
    }

    /**
     * An MV's fields, those of required only (all when it is empty): its one file is offered in
     * the lowest quality (sd, the first of the size lists) as mp4; its related song is its song.
     */
    private JsonObject mvFields(JsonObject m, List<String> required) {
        String vid = m.get("vid").getAsString();
        JsonObject song = cat.song(m.get("song").getAsLong());
        JsonArray singers = new JsonArray();
        JsonObject singer = cat.singers.get(m.get("singer").getAsLong());
        JsonObject so = new JsonObject();
        so.addProperty("id", singer.get("id").getAsLong());
        so.addProperty("mid", singer.get("mid").getAsString());
        so.addProperty("name", singer.get("name").getAsString());
        so.addProperty("pic_mid", singer.get("mid").getAsString());
        so.addProperty("picurl", cat.picUrl("singer", singer.get("mid").getAsString()));
        singers.add(so);
        JsonArray mp4 = new JsonArray();
        mp4.add(Wav.size(m.get("duration").getAsInt()));
        for (int i = 0; i < 3; i++) mp4.add(0);
        JsonObject sizes = new JsonObject();
        sizes.add("mp4", mp4);
        for (String k : new String[] {"hls", "hls_h265", "mp4_h265", "fs_fmp4_h265"}) sizes.add(k, new JsonArray());
        JsonObject payInfo = new JsonObject();
        payInfo.add("list", new JsonArray());
        payInfo.addProperty("type", 0);
        JsonArray related = new JsonArray();
        related.add(song.get("id").getAsLong());
        JsonObject all = new JsonObject();
        all.addProperty("vid", vid);
        all.addProperty("type", 0);
        all.addProperty("sid", 0);
        all.addProperty("name", m.get("name").getAsString());
        all.addProperty("desc", "");
        all.addProperty("cover_pic", cat.picUrl("mv", vid));
        all.addProperty("duration", m.get("duration").getAsLong());
        all.addProperty("fileid", vid);
        all.add("filesize", sizes);
        all.addProperty("playcnt", m.get("playCount").getAsLong());
        all.addProperty("pubdate", java.time.LocalDate.parse(cat.albumOf(song).get("publishDate").getAsString())
                .toEpochDay() * 86400);
        all.add("singers", singers);
        all.addProperty("isfav", 0);
        all.addProperty("msg", "");
        all.addProperty("pay", 0);
        all.add("pay_info", payInfo);
        all.add("video_pay", new JsonObject());
        all.addProperty("video_switch", 1);
        all.addProperty("gmid", vid);
        all.addProperty("extern_id", "");
        all.addProperty("code", 0);
        all.addProperty("definition_grade", 0);
        all.addProperty("quality_level", 0);
        all.addProperty("star_cnt", 0);
        all.addProperty("is_star", 0);
        all.addProperty("new_switch", 0);
        all.addProperty("aspect_state", 0);
        all.addProperty("uploader_nick", "");
        all.addProperty("uploader_headurl", "");
        all.addProperty("uploader_uin", "");
        all.addProperty("uploader_encuin", "");
        all.addProperty("uploader_follower_num", 0);
        all.addProperty("uploader_hasfollow", 0);
        all.add("related_songs", related);
        JsonObject o = new JsonObject();
        for (String key : all.keySet()) {
            if (required.isEmpty() || required.contains(key)) o.add(key, all.get(key));
        }
        return o;
    }

    /** The stream of each MV of vids: its one mp4 file (a tone of its length that this server serves). */
    private JsonElement mvUrls(JsonObject p) {
        JsonObject data = new JsonObject();
        for (String vid : strings(p, "vids")) {
            JsonObject m = cat.mvByVid(vid);
            if (m == null) continue;
            JsonArray urls = new JsonArray();
            urls.add(cat.base + "/audio/" + vid + ".wav");
            JsonObject file = new JsonObject();
            file.addProperty("code", 0);
            file.addProperty("filetype", 10);
            file.addProperty("fileSize", Wav.size(m.get("duration").getAsInt()));
            file.add("freeflow_url", urls);
            JsonArray mp4 = new JsonArray();
            mp4.add(file);
            JsonObject o = new JsonObject();
            o.add("mp4", mp4);
            o.add("hls", new JsonArray());
            data.add(vid, o);
        }
        return data;
    }

    /** The other MVs, those of the MV's singer first, then the more played. */
    private JsonElement relatedMvs(JsonObject p) {
        JsonObject m = cat.mvByVid(string(p, "vid", ""));
        if (m == null) return com.google.gson.JsonNull.INSTANCE;
        long singer = m.get("singer").getAsLong();
        List<JsonObject> others = new ArrayList<>(cat.mvs);
        others.remove(m);
        others.sort((a, b) -> a.get("singer").getAsLong() == singer ^ b.get("singer").getAsLong() == singer
                ? (a.get("singer").getAsLong() == singer ? -1 : 1)
                : Long.compare(b.get("playCount").getAsLong(), a.get("playCount").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject o : others) list.add(mvFields(o, strings(p, "required")));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("abt", new JsonArray());
        data.add("trace", new JsonArray());
        return data;
    }

    /** The package that a test has set through {@link #offerUpdate}; none until then. */
    private JsonObject offeredUpdate;

    /** Sets the package the update check offers (its answer fields); an empty object offers none again. */
    synchronized void offerUpdate(JsonObject pkg) {
        offeredUpdate = pkg.size() == 0 ? null : pkg;
    }

    /**
     * The package a test has offered, else none newer than the client's own version, so there is
     * no update.
     */
    private JsonElement update(JsonObject comm) {
        if (offeredUpdate != null) return offeredUpdate.deepCopy();
        JsonObject data = new JsonObject();
        data.addProperty("upgradeType", 0);
        data.addProperty("pkgVersion", comm != null && comm.has("v") ? comm.get("v").getAsLong() : 0);
        data.addProperty("pkgUrl", "");
        return data;
    }

    // ---- singer pages: header, song / album / video tabs, following

    private long fans(long singerId) {
        long n = 0;
        for (UserStore.User u : store.all()) if (u.follows.contains(singerId)) n++;
        return n;
    }

    /** The singer of a singer-page request: by `singerMid`, else by `singerId`. */
    private JsonObject pageSinger(JsonObject p) {
        JsonObject s = cat.singerByMid(string(p, "singerMid", ""));
        return s != null ? s : cat.singers.get(Long.parseLong(string(p, "singerId", "0")));
    }

    private JsonElement singerHeader(JsonObject p, UserStore.User user) {
        JsonObject s = pageSinger(p);
        if (s == null) return com.google.gson.JsonNull.INSTANCE;
        long id = s.get("id").getAsLong();
        JsonArray tabs = new JsonArray();
        String[][] names = {{"song", "Songs"}, {"album", "Albums"}, {"video", "Videos"}, {"about", "About"}};
        int[] counts = {cat.songsOfSinger(id).size(), cat.albumsOfSinger(id).size(), cat.mvsOfSinger(id).size(), 0};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("tabId", names[i][0]);
            t.addProperty("tabName", names[i][1]);
            t.addProperty("tabItemNum", counts[i]);
            tabs.add(t);
        }
        JsonObject data = new JsonObject();
        data.addProperty("singerId", id);
        data.addProperty("singerMid", s.get("mid").getAsString());
        data.addProperty("name", s.get("name").getAsString());
        // the singer's own user account (the stand-in's encrypted uin is the uin as text)
        data.addProperty("encryptedUin", s.has("uin") ? s.get("uin").getAsString() : "");
        data.addProperty("avatar", cat.picUrl("singer", s.get("mid").getAsString()));
        data.addProperty("backgroundImage", cat.picUrl("singer-bg", s.get("mid").getAsString()));
        data.addProperty("singerType", s.get("type").getAsInt());
        data.addProperty("fansNum", fans(id));
        data.addProperty("isFollowed", user.follows.contains(id) ? 1 : 0);
        data.addProperty("currTabId", string(p, "tabId", "song"));
        data.add("tabList", tabs);
        return data;
    }

    private JsonElement singerTab(JsonObject p) {
        JsonObject s = pageSinger(p);
        if (s == null) return com.google.gson.JsonNull.INSTANCE;
        long id = s.get("id").getAsLong();
        int begin = integer(p, "startIndex", 0);
        int size = integer(p, "pageSize", 30);
        String tab = string(p, "tabId", "song");
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        int total;
        if ("about".equals(tab)) return singerAbout(s);
        if ("album".equals(tab)) {
            List<JsonObject> albums = cat.albumsOfSinger(id);
            total = albums.size();
            for (JsonObject a : page(albums, begin, size)) {
                JsonObject o = new JsonObject();
                o.addProperty("albumID", a.get("id").getAsLong());
                o.addProperty("albumMid", a.get("mid").getAsString());
                o.addProperty("albumName", a.get("name").getAsString());
                o.addProperty("publishDate", a.get("publishDate").getAsString());
                o.addProperty("pmid", a.get("mid").getAsString());
                o.addProperty("totalNum", cat.songsOfAlbum(a.get("id").getAsLong()).size());
                list.add(o);
            }
        } else if ("video".equals(tab)) {
            List<JsonObject> mvs = cat.mvsOfSinger(id);
            total = mvs.size();
            for (JsonObject m : page(mvs, begin, size)) {
                JsonObject o = new JsonObject();
                o.addProperty("vid", m.get("vid").getAsString());
                o.addProperty("title", m.get("name").getAsString());
                o.addProperty("picurl", cat.picUrl("mv", m.get("vid").getAsString()));
                o.addProperty("playcnt", m.get("playCount").getAsLong());
                o.addProperty("duration", m.get("duration").getAsLong());
                list.add(o);
            }
            data.add("tagList", new JsonArray());
            data.add("simList", new JsonArray());
        } else {
            List<JsonObject> songs = cat.songsOfSinger(id);
            total = songs.size();
            for (JsonObject song : page(songs, begin, size)) list.add(cat.track(song));
        }
        data.add("list", list);
        data.addProperty("total", total);
        data.addProperty("hasMore", begin + size < total ? 1 : 0);
        data.addProperty("order", integer(p, "order", -1));
        return data;
    }

    /** The about tab: an intro made from the catalogue (song and album counts) and the singers met on the same albums. */
    private JsonElement singerAbout(JsonObject s) {
        long id = s.get("id").getAsLong();
        List<JsonObject> albums = cat.albumsOfSinger(id);
        JsonObject base = new JsonObject();
        base.addProperty("title", "About");
        base.addProperty("desc", s.get("name").getAsString() + ": " + cat.songsOfSinger(id).size() + " songs on "
                + albums.size() + " albums.");
        JsonArray similar = new JsonArray();
        List<Long> seen = new ArrayList<>();
        seen.add(id);
        for (JsonObject a : albums) {
            for (JsonObject other : cat.singersOf(a)) {
                long otherId = other.get("id").getAsLong();
                if (seen.contains(otherId)) continue;
                seen.add(otherId);
                JsonObject o = new JsonObject();
                o.addProperty("id", otherId);
                o.addProperty("mid", other.get("mid").getAsString());
                o.addProperty("name", other.get("name").getAsString());
                o.addProperty("pmid", other.get("mid").getAsString());
                similar.add(o);
            }
        }
        JsonObject similarSinger = new JsonObject();
        similarSinger.addProperty("title", "Similar singers");
        similarSinger.add("singerList", similar);
        JsonObject data = new JsonObject();
        data.add("baseInfo", base);
        data.add("similarSinger", similarSinger);
        UserStore.User account = s.has("uin") ? store.byUin(s.get("uin").getAsLong()) : null;
        if (account != null) data.add("myMusic", userProperty(account));
        return data;
    }

    /** The user-property items of a singer's own account: 1 its favourites, 9 the playlists it made. */
    private JsonObject userProperty(UserStore.User user) {
        JsonObject fav = new JsonObject();
        fav.addProperty("type", 1);
        fav.addProperty("title", "Favourites");
        fav.addProperty("subtitle", user.favSongs.size() + " songs");
        fav.addProperty("picurl", cat.picUrl("user", String.valueOf(user.uin)));
        JsonArray dirs = new JsonArray();
        for (UserStore.Own o : user.own.values()) {
            JsonObject d = new JsonObject();
            d.addProperty("dissid", o.tid);
            d.addProperty("dirid", o.dirid);
            d.addProperty("title", o.title);
            d.addProperty("subtitle", o.songs.size() + " songs");
            d.addProperty("picurl", cat.picUrl("playlist", String.valueOf(o.tid)));
            dirs.add(d);
        }
        JsonObject made = new JsonObject();
        made.addProperty("type", 9);
        made.addProperty("title", "Playlists");
        made.addProperty("subtitle", dirs.size() + " playlists");
        made.addProperty("picurl", cat.picUrl("playlist", String.valueOf(user.uin)));
        made.add("disslist", dirs);
        JsonArray infos = new JsonArray();
        infos.add(fav);
        infos.add(made);
        JsonObject myMusic = new JsonObject();
        myMusic.addProperty("title", user.nick + "'s music");
        myMusic.add("infos", infos);
        return myMusic;
    }

    /**
     * A user's favourite albums (albumlist) and playlists (cdlist), [begin, end) of each, by the
     * encrypted uin (here the uin as text); names Base64-coded, as the app's parsers read them.
     */
    synchronized JsonObject profileAssets(String encUin, int begin, int end) {
        UserStore.User user = encUin.matches("\\d+") ? store.byUin(Long.parseLong(encUin)) : null;
        JsonObject out = new JsonObject();
        out.addProperty("code", user == null ? 1 : 0);
        if (user == null) return out;
        java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
        JsonArray albums = new JsonArray();
        for (String mid : page(user.favAlbums, begin, end - begin)) {
            JsonObject a = cat.albumsByMid.get(mid);
            JsonObject o = new JsonObject();
            o.addProperty("albumid", a.get("id").getAsLong());
            o.addProperty("albummid", mid);
            o.addProperty("albumname", b64.encodeToString(a.get("name").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            o.addProperty("pic", mid);
            o.addProperty("songnum", cat.songsOfAlbum(a.get("id").getAsLong()).size());
            o.addProperty("pubtime", java.time.LocalDate.parse(a.get("publishDate").getAsString()).toEpochDay() * 86400);
            albums.add(o);
        }
        JsonArray lists = new JsonArray();
        for (long id : page(user.favPlaylists, begin, end - begin)) {
            JsonObject l = cat.playlists.get(id);
            UserStore.User owner = store.byUin(l.get("owner").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("dissid", id);
            o.addProperty("dirid", l.get("dirid").getAsInt());
            o.addProperty("dissname", b64.encodeToString(l.get("title").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            o.addProperty("nickname", b64.encodeToString(owner.nick.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            o.addProperty("songnum", l.getAsJsonArray("songs").size());
            o.addProperty("listennum", l.get("listennum").getAsLong());
            o.addProperty("logo", cat.picUrl("playlist", String.valueOf(id)));
            o.addProperty("isshow", 1);
            lists.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalalbum", user.favAlbums.size());
        data.addProperty("totaldiss", user.favPlaylists.size());
        data.add("albumlist", albums);
        data.add("cdlist", lists);
        out.add("data", data);
        return out;
    }

    /** opertype 0 follows, 1 unfollows; userinfo.userid is the singer's id. */
    private JsonElement follow(JsonObject p, UserStore.User user) {
        long singerId = Long.parseLong(p.getAsJsonObject("userinfo").get("userid").getAsString());
        JsonObject data = new JsonObject();
        if (!cat.singers.containsKey(singerId)) {
            data.addProperty("code", 1);
            return data;
        }
        if (integer(p, "opertype", 0) == 0) {
            if (!user.follows.contains(singerId)) user.follows.add(0, singerId);
        } else {
            user.follows.remove(Long.valueOf(singerId));
        }
        data.addProperty("code", 0);
        return data;
    }

    private JsonObject relationUser(JsonObject s, boolean followed) {
        JsonObject o = new JsonObject();
        o.addProperty("MID", s.get("mid").getAsString());
        o.addProperty("Name", s.get("name").getAsString());
        o.addProperty("Desc", "");
        o.addProperty("AvatarUrl", cat.picUrl("singer", s.get("mid").getAsString()));
        o.addProperty("FanNum", fans(s.get("id").getAsLong()));
        o.addProperty("IsFollow", followed);
        JsonObject other = new JsonObject();
        other.addProperty("SingerID", s.get("id").getAsString());
        o.add("OtherInfo", other);
        return o;
    }

    private JsonElement followList(JsonObject p, UserStore.User user) {
        UserStore.User host = user;
        if (p.has("HostUin")) {
            try {
                UserStore.User u = store.byUin(Long.parseLong(p.get("HostUin").getAsString()));
                if (u != null) host = u;
            } catch (NumberFormatException ignored) {
            }
        }
        int from = integer(p, "From", 0);
        int size = integer(p, "Size", 20);
        JsonArray list = new JsonArray();
        for (long id : page(host.follows, from, size)) {
            list.add(relationUser(cat.singers.get(id), user.follows.contains(id)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("Total", host.follows.size());
        data.addProperty("HasMore", from + size < host.follows.size());
        data.addProperty("LastPos", String.valueOf(from + list.size()));
        data.addProperty("FromLimit", 0);
        data.add("List", list);
        data.addProperty("Msg", "");
        return data;
    }

    /** The users who follow a singer (MID). */
    private JsonElement fansList(JsonObject p) {
        JsonObject s = cat.singerByMid(string(p, "MID", ""));
        JsonArray list = new JsonArray();
        if (s != null) {
            for (UserStore.User u : store.all()) {
                if (!u.follows.contains(s.get("id").getAsLong())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("EncUin", String.valueOf(u.uin));
                o.addProperty("Name", u.nick);
                o.addProperty("AvatarUrl", cat.picUrl("user", String.valueOf(u.uin)));
                o.addProperty("IsFollow", false);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Total", list.size());
        data.addProperty("HasMore", false);
        data.add("List", list);
        data.addProperty("Msg", "");
        return data;
    }

    // ---- daily news: tab_id -1 asks for the tabs, 0 for the default list (the first tab's songs),
    // any other id for that tab's songs

    private JsonElement dailyNews(JsonObject p) {
        long tabId = integer(p, "tab_id", -1);
        JsonArray tabs = new JsonArray();
        for (JsonObject t : cat.newsTabs.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("tabId").getAsLong());
            o.addProperty("title", t.get("title").getAsString());
            o.add("v_card", new JsonArray());
            tabs.add(o);
        }
        JsonArray songs = new JsonArray();
        JsonObject tab = tabId == 0 ? cat.newsTabs.values().stream().findFirst().orElse(null) : cat.newsTabs.get(tabId);
        if (tab != null) {
            for (long id : longs(tab, "songs")) {
                JsonObject s = cat.song(id);
                JsonObject a = cat.albumOf(s);
                List<JsonObject> singers = cat.singersOf(s);
                StringBuilder mids = new StringBuilder();
                for (JsonObject sg : singers) {
                    if (mids.length() > 0) mids.append(',');
                    mids.append(sg.get("mid").getAsString());
                }
                JsonObject extra = new JsonObject();
                extra.addProperty("album_mid", a.get("mid").getAsString());
                extra.addProperty("album_name", a.get("name").getAsString());
                extra.addProperty("singer", cat.singerNames(s).replace('/', ','));
                extra.addProperty("singer_mid", mids.toString());
                extra.addProperty("switch", "16777215");
                extra.addProperty("upload_time", a.get("publishDate").getAsString());
                extra.addProperty("version", "0");
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(id));
                o.addProperty("mid", s.get("mid").getAsString());
                o.addProperty("title", s.get("name").getAsString());
                o.addProperty("subtitle", "");
                o.addProperty("duration", s.get("interval").getAsInt());
                o.addProperty("cover", cat.albumPicUrl(a.get("mid").getAsString()));
                o.add("extra", extra);
                songs.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tab_list", tabs);
        data.add("song_list", songs);
        return data;
    }

    // ---- the account and the assets of another account to move here

    /** The reset (bound check) of the account signed in with the common parameters (qq, authst): "OK" for a user of this server, else why not. */
    private JsonElement accountReset(JsonObject comm) {
        String qq = string(comm, "qq", "");
        boolean known = qq.matches("\\d+") && store.byUin(Long.parseLong(qq)) != null && !string(comm, "authst", "").isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("errMsg", known ? "OK" : "not signed in");
        return data;
    }

    /** The task that moves another account's assets here: none has run on this server (stat 0, not imported). */
    private static JsonElement importTask() {
        JsonObject data = new JsonObject();
        data.addProperty("stat", 0);
        data.addProperty("msg", "");
        return data;
    }

    /** The moving of another account's VIP: nothing moved (Status 0), as no user here has VIP anywhere. */
    private static JsonElement vipMoved(UserStore.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("Ret", 0);
        data.addProperty("Msg", "");
        data.addProperty("XVip", 0);
        data.addProperty("XEnd", "");
        data.addProperty("MusicID", String.valueOf(user.uin));
        data.addProperty("Autopay", 0);
        data.addProperty("Status", 0);
        data.addProperty("NeedTrans", 0);
        return data;
    }

    /**
     * The gateway's check of the assets a user (by uin) has on another account ("otherAccount" of the
     * catalogue user: songs, playlists, albums) or, for vip, of VIP there (none: nobody has paid).
     */
    synchronized JsonObject assetsToMove(String uin, boolean vip) {
        JsonObject other = null;
        for (JsonObject u : cat.users) {
            if (u.get("uin").getAsString().equals(uin) && u.has("otherAccount")) other = u.getAsJsonObject("otherAccount");
        }
        JsonObject data = new JsonObject();
        if (vip) {
            data.addProperty("has_data", false);
            data.addProperty("vip_expire_time", 0);
            data.addProperty("sign_status", 0);
        } else {
            int songs = other == null ? 0 : other.getAsJsonArray("songs").size();
            int lists = other == null ? 0 : other.getAsJsonArray("playlists").size();
            int albums = other == null ? 0 : other.getAsJsonArray("albums").size();
            data.addProperty("has_data", songs + lists + albums > 0);
            data.addProperty("song_count", songs);
            data.addProperty("list_count", lists);
            data.addProperty("album_count", albums);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("msg", "ok");
        out.add("data", data);
        return out;
    }
}
