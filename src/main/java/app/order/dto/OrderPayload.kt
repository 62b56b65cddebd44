/*
 * Mutable holder of a code, an optional message and a JSON object payload. The no-argument form
 * uses 0, an empty message and an empty JSONObject.
 */
package app.order.dto

import org.json.JSONObject

class OrderPayload(
        var code: Int,
        var message: String?,
        var payload: JSONObject
) {
    constructor() : this(code = 0, message = "", payload = JSONObject())
}
