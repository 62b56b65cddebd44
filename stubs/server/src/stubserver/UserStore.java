// Stands in for the music service's user assets: each user's favourite songs (folder 201),
// favourite playlists, albums and MVs, and own playlists. Changes persist while the server runs.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserStore {

    /** The folder id of a user's favourite songs. */
    static final int FAVOURITE_DIRID = 201;

    static final class Own {
        int dirid;
        long tid;
        String title;
        String desc;
        final List<Long> songs = new ArrayList<>();
        long updateTime = System.currentTimeMillis() / 1000;
    }

    static final class User {
        long uin;
        String nick;
        int vip;
        final List<Long> favSongs = new ArrayList<>();
        final List<Long> favPlaylists = new ArrayList<>();
        final List<String> favAlbums = new ArrayList<>();
        final List<Long> follows = new ArrayList<>();
        final List<String> favMvs = new ArrayList<>();
        final Map<Integer, Own> own = new LinkedHashMap<>();
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private int nextDirid = 10;
    private long nextTid = 9000;

    UserStore(Catalogue catalogue) {
        for (JsonObject u : catalogue.users) {
            User user = new User();
            user.uin = u.get("uin").getAsLong();
            user.nick = u.get("nick").getAsString();
            user.vip = u.get("vip").getAsInt();
            for (JsonElement e : u.getAsJsonArray("favSongs")) user.favSongs.add(e.getAsLong());
            for (JsonElement e : u.getAsJsonArray("favPlaylists")) user.favPlaylists.add(e.getAsLong());
            for (JsonElement e : u.getAsJsonArray("favAlbums")) user.favAlbums.add(e.getAsString());
            if (u.has("follows")) {
                for (JsonElement e : u.getAsJsonArray("follows")) user.follows.add(e.getAsLong());
            }
            if (u.has("favMvs")) {
                for (JsonElement e : u.getAsJsonArray("favMvs")) user.favMvs.add(e.getAsString());
            }
            for (JsonElement e : u.getAsJsonArray("playlists")) {
                JsonObject p = e.getAsJsonObject();
                Own own = new Own();
                own.dirid = p.get("dirid").getAsInt();
                own.tid = p.get("id").getAsLong();
                own.title = p.get("title").getAsString();
                own.desc = p.get("desc").getAsString();
                for (JsonElement s : p.getAsJsonArray("songs")) own.songs.add(s.getAsLong());
                user.own.put(own.dirid, own);
            }
            users.put(user.uin, user);
        }
    }

    /**
     * The user a request speaks for: the uin of its parameters or of its common parameters (where
     * the app sends the signed-in user as `qq`) when this server knows it, else nobody: a user of
     * uin 0 with no assets, new at each request, so that nothing is kept for it (sign-in itself is a stand-in of its own).
     */
    synchronized User user(JsonObject comm, JsonObject param) {
        for (JsonObject o : new JsonObject[]{param, comm}) {
            if (o == null) continue;
            for (String key : new String[]{"uin", "enc_host_uin", "qq"}) {
                if (o.has(key) && o.get(key).isJsonPrimitive()) {
                    try {
                        User u = users.get(Long.parseLong(o.get(key).getAsString().trim()));
                        if (u != null) return u;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        User nobody = new User();
        nobody.nick = "";
        return nobody;
    }

    synchronized User byUin(long uin) {
        return users.get(uin);
    }

    synchronized java.util.Collection<User> all() {
        return new ArrayList<>(users.values());
    }

    synchronized Own create(User user, String title) {
        Own own = new Own();
        if (nextDirid == FAVOURITE_DIRID) nextDirid++;
        own.dirid = nextDirid++;
        own.tid = nextTid++;
        own.title = title;
        own.desc = "";
        user.own.put(own.dirid, own);
        return own;
    }

    /** An own playlist of any user by its global id (tid), or null. */
    synchronized Own ownByTid(long tid) {
        for (User u : users.values()) {
            for (Own o : u.own.values()) {
                if (o.tid == tid) return o;
            }
        }
        return null;
    }

    synchronized User ownerOf(Own own) {
        for (User u : users.values()) {
            if (u.own.containsValue(own)) return u;
        }
        return null;
    }
}
