package com.tencent.qqmusic.business.song.parser;

import com.tencent.qqmusic.core.EntityUtils;
import com.tencent.qqmusic.core.find.gson.SongInfoGson;
import com.tencent.qqmusic.core.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

import song.mapper.SongInfoMapper2;

/**
 * Turns song JSON into SongInfo and converts song type codes between the client, the server and
 * web pages.
 */
public class SongInfoParser {

    public static SongInfo parse(SongInfoGson gson) {
        return SongInfoMapper2.convert(gson);
    }

    /**
     * A null list gives an empty one.
     */
    public static List<SongInfo> parse(List<SongInfoGson> list) {
        List<SongInfo> songs = new ArrayList<>();
        if (list != null) {
            for (SongInfoGson gson : list) {
                songs.add(parse(gson));
            }
        }
        return songs;
    }

    public static int transClientTypeToServer(int client) {
        return EntityUtils.transClientTypeToServer(client);
    }

    /**
     * The inverse of EntityUtils.transClientTypeToWeb: web 0 is a client song of type 2, the
     * special types 111 to 113 stay, and anything else is type 0.
     */
    public static int transWebTypeToClient(int web) {
        switch (web) {
            case 0:
                return 2;
            case 111:
                return 111;
            case 112:
                return 112;
            case 113:
                return 113;
        }
        return 0;
    }
}
