/*
 * Holds fast-scan settings: a key, status, rate (default 1), max, and sets of scan details keyed
 * by integer.
 */
package com.tencent.qqmusic.fastscan

import java.util.HashMap
import java.util.HashSet

data class FastScanConfig(var key: String? = null, var status: Int = 0, var rate: Int = 1, var max: Int = 0, var scanDetailMap: HashMap<Int, HashSet<FastScanner.ScanDetailGson>> = HashMap())
