package com.tencent.qqmusic.innovation.network;

/**
 * Shared HTTP limits and result codes. Times are in milliseconds, for example 20 * 1000 = 20000 ms
 * = 20 s.
 */
public class NetworkConfig {
    // http配置
    public static final int GPRS_CGI_CONN_TIME_OUT = 20 * 1000;       // gprs cgi建立链接超时时间
    public static final int WIFI_CGI_CONN_TIME_OUT = 20 * 1000;       // wifi cgi建立链接超时时间
    /**
     * Declared as long, unlike the other int timeouts.
     */
    public static final long WIFI_CGI_READ_TIME_OUT = 10 * 1000;      // wifi cgi读超时 读不到数据就会判超时
    public static final int GPRS_CGI_READ_TIME_OUT = 60 * 1000;       // gprs cgi读超时 读不到数据就会判超时
    public static final int WIFI_DOWNLOAD_READ_TIME_OUT = 90 * 1000;  // wifi 下载超时 读不到数据就会判超时
    public static final int GPRS_DOWNLOAD_READ_TIME_OUT = 90 * 1000;  // gprs 下载超时 读不到数据就会判超时
    public static final int GPRS_DOWNLOAD_CONN_TIME_OUT = 30 * 1000;  // gprs 建立链接超时时间
    public static final int WIFI_DOWNLOAD_CONN_TIME_OUT = 30 * 1000;  // wifi 建立链接超时时间

    /**
     * 整体 call 的超时时间，包括建立链接和read。
     */
    public static final long WIFI_CGI_CALL_TIME_OUT = 20 * 1000;
    public static final String DEFUALT_UA = "QQMusic_Android2010";
    public static final String DEFUALT_REFERER = "QQMusic_Android";
    public static final String COMMON_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * 8 * 1024 = 8192 bytes.
     */
    public static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 拆包 请求体大小
     */
    public static final int SPLIT_REQUEST_WIFI_SIZE = 2000 * 1024;
    /**
     * Body size above which a request is split, 100 * 1024 = 102400 bytes. On Wi-Fi it is 2000 *
     * 1024 = 2048000 bytes.
     */
    public static final int SPLIT_REQUEST_DEFAULT_SIZE = 100 * 1024;

    public static final int MAX_RE_DATA = 4;           // 重试次数
    public static final int CGI_MAX_RE_CONN = 2;       // 每个地址重试次数
    public static final int DOWNLOAD_MAX_RE_CONN = 5;  // 每个地址重试次数;

    // httpManager 错误码
    public static final int CODE_NO_ERROR = 0;
    /**
     * The httpManager codes use 1000xxx and the module's own codes use 1100xxx. Zero is shared by
     * CODE_NO_ERROR, STATUS_CODE_NO_RESPONSE and CODE_NO_RESPONSE.
     */
    public static final int CODE_UNKNOWN_ERROR = 1000006;
    public static final int CODE_RET_NOT_FOUND_ERROR = 1000008;
    public static final int CODE_TIMEOUT_ERROR = 1000003;
    // 网络模块内部错误码
    public static final int CODE_NO_CONNECT_ERROR = 1100000;
    public static final int CODE_NETWORK_ERROR = 1100001;
    public static final int CODE_SERVER_ERROR = 1100003; // 服务器错误
    public static final int CODE_REQUEST_CANCELED = 1100004;
    public static final int CODE_UPPER_LOGIC_ERROR = 1100005; // 上层逻辑错误
    public static final int CODE_SIGN_ON_ERROR = 1100006; // sign on 错误
    public static final int CODE_TRANSACTION_TOO_LARGE_ERROR = 1100007; // too large transaction error
    public static final int CODE_NO_NETWORK = 1100008; // 无网络错误
    public static final int CODE_WNS_ERROR = 1100009; // wns错误
    public static final int CODE_DECODE_ERROR = 1100010; // 解码错误
    public static final int CODE_NO_REQUEST = 1100011; // 无请求对象
    public static final int CODE_XML_DECODE_ERROR = 1100012; // xml 解码错误
    public static final int CODE_JSON_DECODE_ERROR = 1100013; // json 解码错误
    public static final int CODE_NO_CONTENT_ERROR = 1100014; // 无返回结果错误

    // response 结果错误码
    public static final int STATUS_CODE_NO_RESPONSE = 0;

    // 网络返回结果错误码
    public static final int CODE_NO_RESPONSE = 0;

    /**
     * respond code 响应结果服务端返回错误码 0 success; 1 or other failed
     */
    public static final int RESPONSE_CODE_SUCCESS = 0;
    /**
     * Any non-zero server code counts as failure; this is only one such value.
     */
    public static final int RESPONSE_CODE_ERROR = 1;
}
