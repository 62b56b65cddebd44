/*
 * Immutable record of an event's name, source URL, code string and JSON payload.
 */
package app.hybrid

import org.json.JSONObject

data class CustomEvent(
    val eventName: String,
    val sourceUrl: String,
    val code: String,
    val data: JSONObject
)
