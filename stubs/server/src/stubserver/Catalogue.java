// Stands in for the music service's catalogue: songs, singers, albums, playlists, toplists, MVs and
// hot words, read from stubs/server/catalogue.json, with the lookups and the search that the
// stand-in server answers from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The constructor fills every map and list, and the linked maps and lists keep catalogue.json's
 * order, so the scans below return items in file order. Lookups by id or mid give null for a key
 * the file does not hold.
 */
final class Catalogue {

    /**
     * Keyed by the song's "id". A later entry with the same id replaces the earlier value but
     * keeps the first one's position.
     */
    final Map<Long, JsonObject> songs = new LinkedHashMap<>();
    /**
     * The same songs keyed by "mid", which is also the media mid in file names (see songOfFile).
     */
    final Map<String, JsonObject> songsByMid = new LinkedHashMap<>();
    final Map<Long, JsonObject> singers = new LinkedHashMap<>();
    final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    final Map<String, JsonObject> albumsByMid = new LinkedHashMap<>();
    final Map<Long, JsonObject> playlists = new LinkedHashMap<>();
    final Map<Long, JsonObject> toplists = new LinkedHashMap<>();
    /**
     * Holds one entry per group as written in the file. Each group's "lists" entries are also
     * indexed by "topId" in toplists.
     */
    final List<JsonObject> toplistGroups = new ArrayList<>();
    final List<JsonObject> mvs = new ArrayList<>();
    final List<JsonObject> hotwords = new ArrayList<>();
    final Map<Long, JsonObject> radios = new LinkedHashMap<>();
    /**
     * Keyed by "tabId" rather than "id".
     */
    final Map<Long, JsonObject> newsTabs = new LinkedHashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    /**
     * Sound effects: aeType 5 official, 13 made by users (author uin); "unsupported" ones this client can't use;
     * their categories ("tags"), "hot" ones the effect centre's home shows, "vip" ones only for VIP.
     */
    final List<JsonObject> soundEffects = new ArrayList<>();

    /** Base of the URLs this server hands out for audio and pictures, e.g. http://127.0.0.1:18080 */
    final String base;

    /**
     * Reads and parses the whole file, closing it before indexing. Every array read below must be
     * in the root object and every indexed entry must have its key field, else a
     * NullPointerException ends construction; text that is not a JSON object makes Gson throw.
     * Cross references, such as a song's album or an MV's singer, are not checked here.
     */
    Catalogue(Path file, String base) throws IOException {
        this.base = base;
        JsonObject root;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : root.getAsJsonArray("singers")) {
            singers.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            albums.put(a.get("id").getAsLong(), a);
            albumsByMid.put(a.get("mid").getAsString(), a);
        }
        for (JsonElement e : root.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            songs.put(s.get("id").getAsLong(), s);
            songsByMid.put(s.get("mid").getAsString(), s);
        }
        for (JsonElement e : root.getAsJsonArray("playlists")) {
            playlists.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement g : root.getAsJsonArray("toplists")) {
            toplistGroups.add(g.getAsJsonObject());
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("lists")) {
                toplists.put(t.getAsJsonObject().get("topId").getAsLong(), t.getAsJsonObject());
            }
        }
        for (JsonElement e : root.getAsJsonArray("mvs")) mvs.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("hotwords")) hotwords.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("newsTabs")) {
            newsTabs.put(e.getAsJsonObject().get("tabId").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("radios")) {
            radios.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("soundEffects")) soundEffects.add(e.getAsJsonObject());
    }

    // ---- URLs of the files this server serves

    /** The prefix of a trial file's name, as the app asks for it: RS02<media mid>.mp3 */
    static final String TRIAL = "RS02";

    /** A quality file's name, as the app's song-URL library makes it: Q<type, 3 digits><media mid>.<ext> */
    static final java.util.regex.Pattern FILE = java.util.regex.Pattern.compile("(" + TRIAL + "|Q(\\d{3}))(.+)\\.[a-z0-9]+");

    /**
     * The song whose file this name is, if the song offers it (else null): its trial when it has
     * one, else a quality type it has (HQ: 4 to 6; SQ: 8; standard: the others but APE 7 and
     * Hi-Res 9, which none has). The catalogue's media mid is the song mid.
     */
    JsonObject songOfFile(String name) {
        // Group 2 is the three-digit type (null for a trial name) and group 3 is the mid.
        // matches() needs the whole name to fit, and the greedy ".+" keeps every dot but the last
        // in the mid, e.g. "Q005ab.c.mp3" gives type 5 and mid "ab.c".
        java.util.regex.Matcher m = FILE.matcher(name);
        // A name that doesn't fit the pattern, or names an unknown mid, gives null.
        JsonObject song = m.matches() ? songsByMid.get(m.group(3)) : null;
        if (song == null) return null;
        // A trial name counts only for a paid song, whose trySeconds is above 0, so a free song's
        // "RS02<mid>.mp3" gives null.
        if (m.group(2) == null) return trySeconds(song) > 0 ? song : null;
        // "008" parses as 8; three digits allow types 0 to 999.
        int type = Integer.parseInt(m.group(2));
        // A song without "qualities" offers only the standard types.
        JsonArray qualities = song.has("qualities") ? song.getAsJsonArray("qualities") : new JsonArray();
        // E.g. for a song listing only "hq": "Q008<mid>.flac" gives null, "Q005<mid>.mp3" gives
        // the song, and "Q001<mid>.mp3" gives it whatever it lists.
        boolean offered = type >= 4 && type <= 6 ? qualities.contains(new JsonPrimitive("hq"))
                : type == 8 ? qualities.contains(new JsonPrimitive("sq")) : type != 7 && type != 9;
        return offered ? song : null;
    }

    /** A paid song's trial: its first 30 s at most (try_begin 0); a free song has none. */
    int trySeconds(JsonObject song) {
        // E.g. a paid song with interval 245 gives 30 and one with interval 20 gives 20. The 0 of
        // a free song is what songOfFile and track read as "no trial".
        return isPaid(song) ? Math.min(song.get("interval").getAsInt(), 30) : 0;
    }

    /** The picture URL of an album, in the form the app itself builds from an album mid. */
    String albumPicUrl(String albumMid) {
        return base + "/music/photo_new/T002R500x500M000" + albumMid + ".jpg";
    }

    /**
     * Joins the parts as given, e.g. kind "k" and id "7" give <base>/pic/k/7.png.
     */
    String picUrl(String kind, String id) {
        return base + "/pic/" + kind + "/" + id + ".png";
    }

    // ---- lookups

    JsonObject song(long id) {
        return songs.get(id);
    }

    JsonObject album(long id) {
        return albums.get(id);
    }

    JsonObject albumOf(JsonObject song) {
        // Follows the song's "album" id and gives null if no album has it. searchSongs and track
        // read the result directly, so every song's album must be in the file.
        return albums.get(song.get("album").getAsLong());
    }

    /**
     * Keeps the order of the item's "singers" id array and works for songs and albums alike. Ids
     * with no singer entry are left out, and an id listed twice yields that singer twice.
     */
    List<JsonObject> singersOf(JsonObject item) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : item.getAsJsonArray("singers")) {
            JsonObject s = singers.get(id.getAsLong());
            if (s != null) out.add(s);
        }
        return out;
    }

    String singerNames(JsonObject item) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject s : singersOf(item)) {
            // Slash-separated, e.g. singers "A" and "B" give "A/B". An item with no known singer
            // gives "".
            if (sb.length() > 0) sb.append('/');
            sb.append(s.get("name").getAsString());
        }
        return sb.toString();
    }

    /**
     * Scans every song, so the cost grows with the catalogue. The album's tracks come back in file
     * order.
     */
    List<JsonObject> songsOfAlbum(long albumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : songs.values()) {
            if (s.get("album").getAsLong() == albumId) out.add(s);
        }
        return out;
    }

    boolean isPaid(JsonObject song) {
        // Any nonzero value, negative too, marks the song paid. "pay" must be present.
        return song.get("pay").getAsInt() != 0;
    }

    // ---- search: every word of the query must occur in the item's text (case-insensitive)

    static List<String> words(String query) {
        List<String> out = new ArrayList<>();
        if (query == null) return out;
        // Locale.ROOT keeps lower-casing the same under any device locale. Blank pieces are
        // dropped, so "  Blue   Sky " gives [blue, sky], and "" gives [].
        for (String w : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    static boolean matches(List<String> words, String text) {
        // An empty word list matches nothing, so a blank search returns no results instead of the
        // whole catalogue.
        if (words.isEmpty()) return false;
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : words) {
            // Plain substring test, words in any order: "sky blue" matches "Blue Skyline".
            if (!t.contains(w)) return false;
        }
        return true;
    }

    List<JsonObject> searchSongs(List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : songs.values()) {
            // Name, singers and album name are joined with spaces, and words hold no whitespace,
            // so a word can't span two of these fields. The '/' between singer names is no such
            // break, so "a/b" can match across two singers.
            String text = s.get("name").getAsString() + " " + singerNames(s) + " "
                    + albumOf(s).get("name").getAsString();
            if (matches(words, text)) out.add(s);
        }
        return out;
    }

    List<JsonObject> searchSingers(List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : singers.values()) {
            if (matches(words, s.get("name").getAsString())) out.add(s);
        }
        return out;
    }

    List<JsonObject> searchAlbums(List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.values()) {
            if (matches(words, a.get("name").getAsString() + " " + singerNames(a))) out.add(a);
        }
        return out;
    }

    List<JsonObject> searchPlaylists(List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : playlists.values()) {
            // Playlists match on title and description, so both fields must be present.
            if (matches(words, p.get("title").getAsString() + " " + p.get("desc").getAsString())) out.add(p);
        }
        return out;
    }

    List<JsonObject> searchMvs(List<String> words) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mvs) {
            // The MV's singer must be in the catalogue, else singer is null and reading its name
            // throws.
            JsonObject singer = singers.get(m.get("singer").getAsLong());
            if (matches(words, m.get("name").getAsString() + " " + singer.get("name").getAsString())) out.add(m);
        }
        return out;
    }

    // ---- the track form that the app's song parsers read (id, mid, name, type, interval, album,
    // singer, file, pay, action, mv, ...)

    JsonObject track(JsonObject s) {
        // Builds fresh objects on each call, so a caller may change the result without touching
        // the catalogue. Fields the catalogue has no data for get fixed zero or empty values.
        JsonObject t = new JsonObject();
        long id = s.get("id").getAsLong();
        String mid = s.get("mid").getAsString();
        int seconds = s.get("interval").getAsInt();
        t.addProperty("id", id);
        t.addProperty("mid", mid);
        t.addProperty("name", s.get("name").getAsString());
        t.addProperty("title", s.get("name").getAsString());
        t.addProperty("subtitle", s.has("subtitle") ? s.get("subtitle").getAsString() : "");
        t.addProperty("type", 0);
        t.addProperty("status", 0);
        t.addProperty("isonly", 0);
        t.addProperty("interval", seconds);
        t.addProperty("index_cd", 0);
        t.addProperty("index_album", 1);
        t.addProperty("version", 0);
        t.addProperty("url", "");

        JsonObject a = albumOf(s);
        JsonObject album = new JsonObject();
        album.addProperty("id", a.get("id").getAsLong());
        album.addProperty("mid", a.get("mid").getAsString());
        album.addProperty("pmid", a.get("mid").getAsString());
        album.addProperty("name", a.get("name").getAsString());
        album.addProperty("title", a.get("name").getAsString());
        album.addProperty("subtitle", "");
        t.add("album", album);
        // The release date comes from the album, not the song.
        t.addProperty("time_public", a.get("publishDate").getAsString());

        JsonArray singerArr = new JsonArray();
        // Singers keep the song's order, each in the form singer() builds.
        for (JsonObject sg : singersOf(s)) singerArr.add(singer(sg));
        t.add("singer", singerArr);

        boolean paid = isPaid(s);
        // sizes of the WAV this server generates for the song; the higher qualities it lists
        long size = Wav.size(seconds);
        JsonArray qualities = s.has("qualities") ? s.getAsJsonArray("qualities") : new JsonArray();
        JsonObject file = new JsonObject();
        file.addProperty("media_mid", mid);
        file.addProperty("size_128mp3", size);
        // Long arithmetic multiplies before dividing, so size 1001 gives 2502 here and 6006 for
        // FLAC. A quality the song does not list reports 0.
        file.addProperty("size_320mp3", qualities.contains(new JsonPrimitive("hq")) ? size * 5 / 2 : 0);
        file.addProperty("size_48aac", 0);
        file.addProperty("size_96aac", 0);
        file.addProperty("size_flac", qualities.contains(new JsonPrimitive("sq")) ? size * 6 : 0);
        file.addProperty("size_hires", 0);
        // a paid song can be tried: its first 30 s (at most), from its trial file, which holds just those
        int tryEnd = trySeconds(s) * 1000;
        // The trial size is the WAV size for the trial's own length, e.g. Wav.size(30) for a 245 s
        // paid song.
        file.addProperty("size_try", paid ? Wav.size(trySeconds(s)) : 0);
        file.addProperty("try_begin", 0);
        // Milliseconds: a 245 s paid song gives try_end 30000 and a free one gives 0. e_30s
        // repeats the same end.
        file.addProperty("try_end", tryEnd);
        file.addProperty("b_30s", 0);
        file.addProperty("e_30s", tryEnd);
        t.add("file", file);

        JsonObject pay = new JsonObject();
        pay.addProperty("pay_status", 0);
        // Paid songs get pay_play, pay_down and pay_month set to 1 and price_track 200. Free songs
        // get 0 in all four.
        pay.addProperty("pay_play", paid ? 1 : 0);
        pay.addProperty("pay_down", paid ? 1 : 0);
        pay.addProperty("pay_month", paid ? 1 : 0);
        pay.addProperty("price_track", paid ? 200 : 0);
        pay.addProperty("price_album", 0);
        pay.addProperty("time_free", 0);
        t.add("pay", pay);

        JsonObject action = new JsonObject();
        // a paid song (no catalogue user has paid) has no play or download rights (bits 2 to 64), only the trial
        action.addProperty("switch", paid ? 0xFFFFFF & ~0x7E : 0xFFFFFF);
        action.addProperty("msgid", 0);
        action.addProperty("alert", paid ? 2 : 0);
        action.addProperty("icons", 0);
        action.addProperty("msgpay", paid ? 1 : 0);
        action.addProperty("msgdown", 0);
        action.addProperty("msgfav", 0);
        action.addProperty("msgshare", 0);
        t.add("action", action);

        JsonObject mv = new JsonObject();
        // Takes the first MV whose "song" is this id. Without one the block holds id 0 and vid "".
        JsonObject m = mvOfSong(id);
        mv.addProperty("id", m == null ? 0 : m.get("id").getAsLong());
        mv.addProperty("vid", m == null ? "" : m.get("vid").getAsString());
        mv.addProperty("vt", 0);
        t.add("mv", mv);

        JsonObject ksong = new JsonObject();
        ksong.addProperty("id", 0);
        ksong.addProperty("mid", "");
        t.add("ksong", ksong);
        t.add("vs", new JsonArray());
        return t;
    }

    /**
     * The type is written twice, as "type" and "singertype", and both uin fields are always 0.
     */
    JsonObject singer(JsonObject sg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", sg.get("id").getAsLong());
        o.addProperty("mid", sg.get("mid").getAsString());
        o.addProperty("name", sg.get("name").getAsString());
        o.addProperty("title", sg.get("name").getAsString());
        o.addProperty("type", sg.get("type").getAsInt());
        o.addProperty("singertype", sg.get("type").getAsInt());
        o.addProperty("uin", 0);
        o.addProperty("singeruin", 0);
        return o;
    }

    /**
     * Linear scan in file order, returning the first singer with that mid, or null.
     */
    JsonObject singerByMid(String mid) {
        for (JsonObject s : singers.values()) {
            if (s.get("mid").getAsString().equals(mid)) return s;
        }
        return null;
    }

    /**
     * A song that lists the singer twice is added twice, since the inner loop does not stop at the
     * first hit.
     */
    List<JsonObject> songsOfSinger(long singerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : songs.values()) {
            for (JsonElement e : s.getAsJsonArray("singers")) {
                if (e.getAsLong() == singerId) out.add(s);
            }
        }
        return out;
    }

    /**
     * As in songsOfSinger, an album listing the singer twice appears twice.
     */
    List<JsonObject> albumsOfSinger(long singerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.values()) {
            for (JsonElement e : a.getAsJsonArray("singers")) {
                if (e.getAsLong() == singerId) out.add(a);
            }
        }
        return out;
    }

    /**
     * An MV carries a single "singer" id, unlike songs and albums, which carry arrays.
     */
    List<JsonObject> mvsOfSinger(long singerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mvs) {
            if (m.get("singer").getAsLong() == singerId) out.add(m);
        }
        return out;
    }

    /**
     * Returns the first MV in file order linked to the song, or null. Later MVs for the same song
     * are never returned here.
     */
    JsonObject mvOfSong(long songId) {
        for (JsonObject m : mvs) {
            if (m.get("song").getAsLong() == songId) return m;
        }
        return null;
    }

    /**
     * Returns the first MV with that vid, or null.
     */
    JsonObject mvByVid(String vid) {
        for (JsonObject m : mvs) {
            if (m.get("vid").getAsString().equals(vid)) return m;
        }
        return null;
    }
}
