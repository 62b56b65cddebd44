/*
 * Contract for a cancellable operation that is invoked with a parameter and reports through a
 * callback that can be set.
 */
package com.tencent.qqmusic.clean

interface UseCase<Param : UseCaseParam, Callback : UseCaseCallback> {

    /**
     * 监听回调
     */
    var callback: Callback?

    /**
     * 执行操作
     */
    operator fun invoke(param: Param)

    /**
     * 取消操作
     */
    fun cancel(reason: String = "")
}
