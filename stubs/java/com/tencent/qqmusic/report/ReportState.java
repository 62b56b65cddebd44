// Stand-in for the video cache library's report state (com.tencent.qqmusic.report), not the real
// library: the app's reporter keeps none and answers null.
package com.tencent.qqmusic.report;

public class ReportState {
}
