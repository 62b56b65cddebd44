/*
 * Login states, each with an int value equal to its declaration order.
 */
package com.tencent.qqmusiclite.manager

enum class LoginState(val value: Int) {
    Init(0),
    NoMiAccount(1),
    NotBound(2),
    Login(3),
    Unknown(4),
    Cancellation(5),
    CancellationSuccess(6);

    companion object {}
}
