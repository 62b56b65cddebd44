// Stand-in for the video cache library's playback reporter interface (com.tencent.qqmusic.report),
// not the real library: the methods that the app's reporter implements.
package com.tencent.qqmusic.report;

import android.net.Uri;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IVideoReporter {

    void cancelPlayVideo(String s);

    void startPlayVideo(String s, String s1, long l, long l1, boolean b, String s2, int i, boolean b1, boolean b2);

    void startPlayVideo(String s, String s1, long l, long l1, boolean b, String s2, int i, boolean b1, boolean b2, int i1);

    void startPlayVideo(String s, String s1, long l, long l1, boolean b, String s2, int i, boolean b1, boolean b2, int i1, boolean b3);

    void completePlayVideo(String s);

    void failPlayVideo(String s, int i, long l, int i1, String s1);

    void downloadServerCost(String s, String s1, long l, long l1, long l2);

    void downloadServerIp(String s, String s1);

    void downloadSizeAndDuration(String s, String s1, long l, long l1, long l2, long l3);

    void downloadResult(String s, long l, String s1);

    void downloadFinish(String s, String s1, String s2, long l, long l1);

    void prepareAdvVideoReportInfo(String s, int i);

    void prepareReportForDc00321(Object o);

    void justReportVideoEventToDc00321(String s, long l);

    void reportVideoDecodeScore(int i);

    void setVideoUuid(String s);

    long getLocalStoreTotalCountLimit();

    void addVideoPlayTimeRange(String s, long l);

    void vKeyUpdateOccurred(String s, long l);

    void preLoadOccurred(String traceId, String bid, long seq);

    void mediaPlayerOnInfo(String s, int i, int i1);

    void bufferingBegin(String s, boolean b);

    void bufferingEnd(String s, boolean b);

    void realPlayVideo(String s, boolean b);

    void progressBarSeekingBegin(String s, long l, boolean b);

    void progressBarSeekingEnd(String s, long l);

    void setVideoDurationAndStartPlayPosition(String s, long l, long l1);

    void setVideoResolution(String s, long l, long l1);

    ReportState getReportState(String s);

    void addVideoVisibilityEvent(Map<String, String> map);

    void setExtraData(String s, String s1, Object o);

    void makeConnectionStart(String s, String s1, String s2, int i);

    void serverError(String s, String s1, String s2, URL url, Object o, String s3, Map<String, List<String>> map);

    void readStart(String s, String s1, String s2);

    void stopPlayVideo(String s, long l, int i);

    void loopPlayVideo(String s);

    void twoThreadWriteOneFile(String s, Uri uri, String s1, String s2, String s3);

    void onHeaderException(boolean b, String s, String s1, int i, String s2, String s3, Map<String, List<String>> map, String s4, int i1);

    void tryOpenStart(String s, String s1, String s2);

    void openSuccess(String s, String s1, String s2, int i, int i1, int i2, long l);

    void openFail(String s, String s1, String s2, int i, int i1, int i2, long l);

    void parserM3u8(String playPoint, String cid, ArrayList<String> list);

    void reTryOpenStart(String s, String s1, String s2, long l);

    void reTryReadStart(String s, String s1, String s2, long l);

    void getSafeUrlOccurred(long l);

    void getResponseCodeStart(String s, String s1, String s2, String s3, long l);

    void urlRedirectStart(String s, String s1, String s2, String s3, String s4, long l, long l1);

    void urlRedirectOccurred(String s, String s1, String s2, long l, long l1);

    void onUrlRedirectError(String s, String s1, String s2, String s3, String s4, long l, String s5);

    void getResponseCodeCost(String s, String s1, String s2, String s3, int i, long l, int i1, int i2);
}
