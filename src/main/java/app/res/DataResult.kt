/*
 * Represents an outcome as either a success carrying optional data or a failure carrying an
 * ErrorInfo. Every failure factory ends up building a FailResult.
 */
package app.res

interface DataResult<T> {

    val data: T?

    val isSuccess: Boolean

    /**
     * Defaults to SUCCESS, so success results report it without overriding it.
     */
    val error: ErrorInfo
        get() = ErrorInfo.SUCCESS

    companion object {

        fun <T> success(data: T?): DataResult<T> {
            return SuccessResult(data)
        }

        fun <T> failure(error: ErrorInfo): DataResult<T> {
            return FailResult(error)
        }

        fun <T> failure(code: Int, msg: String): DataResult<T> {
            return failureWithCode(code, msg)
        }

        fun <T> fromError(error: ErrorInfo): DataResult<T> {
            return failure(error)
        }

        /**
         * A null code becomes -1 and a null msg becomes an empty string; for example,
         * failureWithCode(null, "x") gives ErrorInfo(-1, "x").
         */
        fun <T> failureWithCode(code: Int?, msg: String?): DataResult<T> {
            return failure(ErrorInfo(code ?: -1, msg ?: ""))
        }

        /**
         * Data may be null here, so null data alone does not mean failure.
         */
        private class SuccessResult<T>(override val data: T?) : DataResult<T> {

            override val isSuccess: Boolean = true

            override fun toString(): String {
                return "success: $data"
            }
        }

        private class FailResult<T>(override val error: ErrorInfo) : DataResult<T> {

            override val isSuccess: Boolean = false

            /**
             * Reading data on a failure throws, so check isSuccess first.
             */
            override val data: T
                get() = throw IllegalStateException("No data for a failed result")

            override fun toString(): String {
                return "fail($error)"
            }
        }
    }
}
