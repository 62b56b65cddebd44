/*
 * Pairs a LoginState with optional UserInfo2 data, null when omitted.
 */
package h.o.r.j0.model

import app.music.base.user.UserInfo2
import com.tencent.qqmusiclite.manager.LoginState

class LoginStateResult(val state: LoginState, val extra: UserInfo2? = null)
