/*
 * Builds cache keys from video URLs. Non-network strings come back unchanged. HLS playlist and
 * segment URLs are keyed by the MD5 of their last path segment, and MP4 links by the query
 * parameter naming the file. Anything else is keyed by the MD5 of the whole string.
 */
package app.media.cache;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.proxy.VideoKeyGenerator;
import com.tencent.qqmusic.util.MD5;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 根据视频链接生成缓存 Key
 */
public class UrlKeyGenerator implements VideoKeyGenerator {
    /**
     * 提取 URL 路径中最后一个 / 之后的部分
     * @param url 网络URL类型
     * @return 文件名称字符串 String 类型
     */
    public final String extractFileName(URL url) {
        if (url == null) {
            return null;
        } else {
            String file = url.getFile();
            if (file == null) {
                return null;
            } else {
                // 47 is the '/' character. Without a slash, the whole file part is returned.
                int lastSlash = file.lastIndexOf(47);
                return lastSlash < 0 ? file : file.substring(lastSlash + 1);
            }
        }
    }

    /**
     * 生成 Key 的时候 总是用请求文件名称 而不是完整路径
     * @param urlContent 传入一个链接
     * @return 缓存 Key 的 MD5
     */
    public String generate(String urlContent) {
        // 分析是否是网络地址
        if (!URLUtil.isNetworkUrl(urlContent)) {
            // Non-network input, such as a local path, is returned unhashed.
            return urlContent;
        }
        // 解析网络的请求Url连接
        URL url = null;
        try {
            url = new URL(urlContent);
        } catch (MalformedURLException e) {
            // A malformed URL leaves url null and falls through to hashing the whole string below.
            MLog.e("QQMusicVideoKeyGenerator", "generate error", e);
        }
        // 检查链接类型
        if (url != null) {
            // The extensions are matched as substrings anywhere in the string, including host and
            // query. .m3u8 and .ts take precedence over .mp4.
            if (!urlContent.contains(".m3u8") && !urlContent.contains(".ts")) {
                if (urlContent.contains(".mp4")) {
                    // 查看 参数部分
                    String query = url.getQuery();
                    // 如果参数不为空
                    if (!TextUtils.isEmpty(query)) {
                        String[] params = query.split("&");
                        String mp4Param = null;
                        // 遍历参数 查找文件名称
                        for (String param : params) {
                            if (param.contains(".mp4")) {
                                mp4Param = param;
                                break;
                            }
                        }
                        // The query vkey=abc&file=x.mp4 gives the key source file=x.mp4. Without
                        // such a parameter the whole query is used, and an empty query leaves the
                        // full URL.
                        urlContent = mp4Param != null ? mp4Param : query;
                    }
                    MLog.i("QQMusicVideoKeyGenerator", "Build key:" + urlContent);
                    return MD5.md5(urlContent);
                }
            } else {
                // 取文件名称作为 Key
                String fileName = this.extractFileName(url);
                if (fileName == null) {
                    return null;
                }
                // extractFileName has already cut at the last slash, so this split normally yields
                // one part. Otherwise the first part naming a playlist or segment wins, or
                // fileName stays as it was.
                String[] parts = fileName.split("/");
                for (String part : parts) {
                    if (part.contains(".m3u8") || part.contains(".ts")) {
                        fileName = part;
                        break;
                    }
                }
                MLog.i("QQMusicVideoKeyGenerator", "Build key:" + fileName);
                return MD5.md5(fileName);
            }
        }
        // 其余情况 直接对原链接取 MD5
        if (!TextUtils.isEmpty(urlContent)) {
            return MD5.md5(urlContent);
        } else {
            return null;
        }
    }
}
