package com.tencent.qqmusic.fastscan

/**
 * The result of a fast scan as it is reported to the server.
 */
class FastScanReport {
    /** The report body, written with gson (like the scan settings of FastScanner). */
    class FastScanReportGson
}
