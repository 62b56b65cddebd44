/*
 * Routes login log lines to a single printer supplied at runtime. Until setPrinter is called,
 * every i, d and e call is dropped. Each tag gets the "[Login]#" prefix before it reaches the
 * printer. The stored file path is only kept here and returned by getLogFilePath.
 */
package com.tencent.qqmusic.login.business

internal class RLog {

    companion object {
        const val I = 1
        const val D = 2
        const val E = 3

        private var mLogFilePath = ""

        private var mPrinter: ((Int, String, String) -> Unit)? = null

        fun i(tag: String, content: String) {
            // The tag "Foo" reaches the printer as "[Login]#Foo" with level I, which is 1.
            mPrinter?.invoke(I, "${LoginConfig.TAG_PREFIX}#${tag}", content)
        }

        fun d(tag: String, content: String) {
            mPrinter?.invoke(D, "${LoginConfig.TAG_PREFIX}#${tag}", content)
        }

        fun e(tag: String, content: String) {
            mPrinter?.invoke(E, "${LoginConfig.TAG_PREFIX}#${tag}", content)
        }

        fun getLogFilePath(): String = mLogFilePath

        fun setLogFilePath(path: String) {
            mLogFilePath = path
        }

        fun setPrinter(printer: (Int, String, String) -> Unit) {
            mPrinter = printer
        }
    }
}
