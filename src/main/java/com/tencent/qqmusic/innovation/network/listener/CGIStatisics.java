package com.tencent.qqmusic.innovation.network.listener;

/**
 * Statistics of one CGI, handed out by NetworkEngineListner.getCGIStatiscs.
 */
public interface CGIStatisics {
}
