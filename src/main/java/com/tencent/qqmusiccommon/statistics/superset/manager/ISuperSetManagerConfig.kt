package com.tencent.qqmusiccommon.statistics.superset.manager

interface ISuperSetManagerConfig {
    /**
     * the length of the list to store report lines
     */
    val memoryLineLength: Int

    val uploadLineCountThreshold: Int

    /**
     * the length of one report that can be send
     */
    val linesPerUpload: Int

    /**
     * when exceeding the time since last upload, we will forcibly upload the report
     */
    val uploadTimeGap: Int

    /**
     * Has no default in DefaultSuperSetManagerConfig, so each concrete config must provide one.
     */
    val sender: Sender

    val spanForWriteDisk: Int

}
