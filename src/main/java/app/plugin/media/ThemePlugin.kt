/*
 * Logs every request it receives and hands it unchanged to the base class, adding no handling of
 * its own.
 */
package app.plugin.media

import app.hybrid.PluginBase
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * @Description 主题皮肤相关
 */
class ThemePlugin : PluginBase() {
    val tag = "ThemePlugin"

    override fun handleRequest(
        url: String?,
        pkgName: String?,
        method: String?,
        vararg args: String
    ): Boolean {
        MLog.d(
            tag,
            "\nPlugin: ${tag}" +
                    "\nurl: $url, " +
                    "\npkgName: $pkgName, " +
                    "method: $method, " +
                    "args: ${args.contentToString()}"
        )

        return super.handleRequest(url, pkgName, method, *args)
    }
}
