/*
 * Extracts text for chosen element paths from an XML string. A buffer tracks the dot-joined names
 * of open elements, so '<a><b>x</b></a>' yields key 'a.b' with value 'x'. A parse error is logged,
 * and whatever was collected before it is returned.
 */
package app.ui.theme

import android.util.Xml
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

object XmlTextExtractor {
    fun parseTextByPath(
        xml: String,
        targetPath: Set<String>
    ): Map<String, String> {
        val result = mutableMapOf<String, String>()

        try {
            val path=StringBuffer()
            val parser = Xml.newPullParser()
            // Namespace processing is off, so prefixed names such as 'x:b' appear in the path as
            // written.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(StringReader(xml))
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        val tagName = parser.name
                        if (!path.isEmpty()) {
                            path.append(".").append(tagName)
                        } else {
                            path.append(tagName)
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        // Drop the closing tag's segment and its leading dot
                        path.delete((path.length - parser.name.length - 1).coerceAtLeast(0), path.length)
                    }
                    XmlPullParser.TEXT -> {
                        val text = parser.text
                        val currentPath=path.toString();
                        // If a path occurs more than once, the last text seen for it is kept.
                        if(currentPath in targetPath) {
                            result += currentPath to text
                            MLog.i("XmlParser","add ${currentPath}:${text}")
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            MLog.e("XmlParser", "", e)
        }

        return result
    }

}
