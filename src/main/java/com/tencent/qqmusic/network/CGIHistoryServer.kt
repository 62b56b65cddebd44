/*
 * Runs an embedded NanoHTTPD web server that keeps an in-memory log of calls and shows it as an
 * HTML table. Callers record a call with requestStart, which returns a numeric string ID, and
 * later pass that ID to requestEnd with the response text. serve sends the root path to the table
 * and the /request/ and /response/ paths to the raw stored bodies. The history map and the date
 * formatter are shared between those callers and the server's request threads.
 */
package com.tencent.qqmusic.network

import fi.iki.elonen.NanoHTTPD
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class CGIHistoryServer(port: Int): NanoHTTPD(port) {
    /**
     * Counts up from zero, and addAndGet hands out 1 first, so IDs run "1", "2" and so on and
     * always parse as Int when the table is sorted.
     */
    private val nextID = AtomicInteger(0)
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA)
    private val history = ConcurrentHashMap<String, Item>()

    /**
     * response stays "{}" and end stays 0 until requestEnd runs, and the table shows an end of 0
     * as a pending call.
     */
    data class Item(
        val id: String, val start: Long, val module: String, val method: String, val request: String,
        var response: String = "{}", var end: Long = 0, val tag: String = ""
    )

    private fun index(): Response {
        val sb = StringBuilder()
        sb.append("""
        <html>
            <head>     
                <link rel="stylesheet" href="https://cdnjs.cloudflare.com/ajax/libs/materialize/1.0.0/css/materialize.min.css">
                <script src="https://cdnjs.cloudflare.com/ajax/libs/materialize/1.0.0/js/materialize.min.js"></script>
            </head>
            <body>
                <div class="container">
                <h3>Request History</h3>
                <table>
                    <thead>
                        <tr>
                            <th>ID</th>
                            <th>time</th>
                            <th>cost</th>
                            <th>module</th>
                            <th>method</th>
                            <th>request</th>
                            <th>response</th>
                            <th>Tag</th>
                        </tr>
                    </thead>
                    <tbody>
""")

        // Keys are sorted as numbers, not strings, so "10" comes after "2". The null check skips
        // any key that has no entry by the time it is read.
        for(key in Collections.list(history.keys()).sortedBy { key -> key.toInt() }) {
            val item = history[key] ?: continue

            sb.append("<tr>")
            sb.append("<td>${key}</td>")
            // SimpleDateFormat is not thread-safe, so each format call locks the shared instance.
            sb.append("<td>${synchronized(sdf) { sdf.format(Date(item.start)) }}</td>")
            // Cost is end minus start, so a start of 1000 and an end of 1250 shows "250ms".
            sb.append("<td>${if (item.end == 0L) "-" else "${item.end-item.start}ms"}</td>")
            sb.append("<td>${escapeHtml(item.module)}</td>")
            sb.append("<td>${escapeHtml(item.method)}</td>")
            sb.append("<td><a href=\"/request/${item.id}\">request</a></td>")
            sb.append("<td><a href=\"/response/${item.id}\">response</a></td>")
            sb.append("<td>${escapeHtml(item.tag)}</td>")
            sb.append("</tr>")
        }
        sb.append("</tbody></table></div></body></html>")
        return newFixedLengthResponse(sb.toString())
    }

    /**
     * Replaces the five HTML-special characters with entities, so module, method, tag and echoed
     * URLs render as text instead of markup.
     */
    private fun escapeHtml(text: String): String {
        val out = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '<' -> out.append("&lt;")
                '>' -> out.append("&gt;")
                '&' -> out.append("&amp;")
                '"' -> out.append("&quot;")
                '\'' -> out.append("&#39;")
                else -> out.append(c)
            }
        }
        return out.toString()
    }

    private fun request(id: String): Response {
        return when(val item = history[id]) {
            null -> newFixedLengthResponse("request with ${escapeHtml(id)} NOT FOUND")
            else -> newFixedLengthResponse(Response.Status.OK, "application/json", item.request)
        }
    }

    private fun response(id: String): Response {
        return when(val item = history[id]) {
            null -> newFixedLengthResponse("response with ${escapeHtml(id)} NOT FOUND")
            else -> newFixedLengthResponse(Response.Status.OK, "application/json", item.response)
        }
    }

    /**
     * An unknown ID is ignored. Otherwise the stored item is changed in place and stamped with the
     * current time.
     */
    fun requestEnd(id: String, response: String) {
        history[id]?.apply {
            this.response = response
            end = System.currentTimeMillis()
        }
    }

    fun requestStart(module: String, method: String, request: String, tag: String): String {
        val id = nextID.addAndGet(1).toString()
        val item = Item(id, System.currentTimeMillis(), module, method, request, tag = tag)

        history += (item.id to item)

        return id
    }

    override fun serve(session: IHTTPSession): Response {
        val url = session.uri

        return when {
            url == "/" -> index()
            // "/request/" is 9 characters long and "/response/" is 10, so "/request/17" yields the
            // ID "17".
            url.contains("/request/") -> request(url.substring(9))
            url.contains("/response/") -> response(url.substring(10))
            else -> newFixedLengthResponse("URL: ${escapeHtml(url)}, ${history.size} requests")
        }
    }
}
