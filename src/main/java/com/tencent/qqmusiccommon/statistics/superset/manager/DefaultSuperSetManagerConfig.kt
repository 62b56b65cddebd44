/*
 * Supplies default superset buffering and upload limits, and leaves sender for subclasses to
 * provide.
 */
package com.tencent.qqmusiccommon.statistics.superset.manager

abstract class DefaultSuperSetManagerConfig : ISuperSetManagerConfig {
    override val memoryLineLength = 100

    override val uploadLineCountThreshold = 10

    override val linesPerUpload = 256

    override val uploadTimeGap = 60 * 1000 // One minute

    override val spanForWriteDisk = 5 * 60
}
