package app.exposure

interface ExposureProvider {
    /**
     * 曝光ID，若有多个则代表有多个上报事件
     */
    val exposureIds: List<Int>

    /**
     * 为 true 时曝光结束上报的 exposure_status 为 0，否则为 1
     */
    val isExposureEnabled: Boolean
        get() = false

    /**
     * 上报的 content_type，为空时不上报
     */
    val contentType: String
        get() = ""

    /**
     * 上报的 content_id，为空时不上报
     */
    val contentId: String
        get() = ""

    /**
     * 为 true 时上报参数为 0，否则为 1
     */
    val isExposureHidden: Boolean
        get() = true
}
