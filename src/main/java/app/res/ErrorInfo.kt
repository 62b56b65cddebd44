/*
 * Pairs a numeric code with a message and compares by both, so SUCCESS equals any ErrorInfo(0,
 * "success").
 */
package app.res

class ErrorInfo(
    val code: Int,
    val msg: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorInfo) return false
        return code == other.code && msg == other.msg
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal errors hash alike.
        return code * 31 + msg.hashCode()
    }

    override fun toString(): String {
        return "Error(code=$code, msg=$msg)"
    }

    companion object {
        val SUCCESS: ErrorInfo = ErrorInfo(0, "success")
    }
}
