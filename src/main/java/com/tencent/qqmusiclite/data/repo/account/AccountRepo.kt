/*
 * Fetches account data from remote services through CGIFetcher and maps the replies into the
 * AccountBinding, Account and VipInfo entities. Each public suspend method takes the same path:
 * build a request with fetcher.createRequest, send it with fetcher.sendRequest, take the
 * request.data element of the reply, parse it with Gson, then convert that DTO into an entity in a
 * separate try block. The login flag picks one of two branches. With login true the first reply is
 * parsed as it is; with login false the reply's request.code goes to fetcher.retryInterceptor,
 * which may cause the request to be sent a second time. Fetch and mapping exceptions are logged
 * and turned into the entity's EMPTY value instead of being thrown to the caller.
 */
package com.tencent.qqmusiclite.data.repo.account

import android.os.Looper
import android.text.TextUtils
import android.util.Size
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.tencent.qqmusic.data.userinfo.dto.UserInfoDTO
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Account
import app.account.dto.BasicInfoV2DTO
import app.account.dto.QueryAccountBindingDTO
import app.account.dto.VipInfoDTO
import app.data.entity.AccountBinding
import app.data.entity.VipInfo
import app.data.entity.VipInfo.VipIcon
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only the injected fetcher and gson and no mutable state of its own. The fetcher's own gson
 * parses the raw replies, while the injected gson is used only in getAccount, to parse the nested
 * user entry.
 */
class AccountRepo constructor(private val fetcher: CGIFetcher, private val gson: Gson) {
    companion object {
        private const val TAG = "AccountRepo"
    }

    /**
     * Asks the account service whether the partner account is bound and returns the binding
     * fields, with 0 or an empty string for any field the reply leaves null. A failed query
     * returns AccountBinding.EMPTY before mapping starts. The second try catches mapping failures,
     * such as a null DTO when the reply had no data, and returns the same EMPTY value.
     */
    suspend fun checkBindingState(
        partnerId: String,
        accessToken: String,
        tokenExpires: String,
        login: Boolean
    ): AccountBinding {
        var queryAccountBindingDTO: QueryAccountBindingDTO? = null
        try {
            // Off the main thread the query runs directly, on it the query moves to the IO dispatcher
            queryAccountBindingDTO = if (!isMainThread()) {
                queryAccount(partnerId, accessToken, tokenExpires, login)
            } else {
                // sendRequest is called as a plain blocking function here, so running it on the
                // main looper would stall that thread until the reply arrives.
                withContext(Dispatchers.IO) {
                    queryAccount(partnerId, accessToken, tokenExpires, login)
                }
            }
        } catch (e: Exception) {
            // Every failure of the query ends here, including the exceptions that queryAccount
            // logs and rethrows, so a network error and a parse error look the same to the caller.
            MLog.e(TAG, "", e)
            return AccountBinding.EMPTY
        }
        return try {
            // The !! throws when Gson returned null, and the catch below maps that to EMPTY. A
            // missing code becomes 0 and each missing string becomes an empty string.
            AccountBinding(
                code = queryAccountBindingDTO!!.code ?: 0,
                partnerId = queryAccountBindingDTO.partnerAccountId ?: "",
                openId = queryAccountBindingDTO.qqmusicOpenId ?: "",
                nick = queryAccountBindingDTO.qqmusicNickname ?: "",
                avatarUrl = queryAccountBindingDTO.qqmusicLogoUrl ?: "",
                uin = queryAccountBindingDTO.qqmusicId ?: "",
                encryptedUin = queryAccountBindingDTO.encryptedQQMusicId ?: ""
            )
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            AccountBinding.EMPTY
        }
    }

    /**
     * Runs the binding query synchronously on the caller's thread and returns the parsed
     * request.data. params carry the partner credentials and the app id from GlobalContext, and
     * options carry partner_account_id. Both maps go to createRequest, which decides how each is
     * sent. Errors are logged under the CGIFetcher tag and rethrown for checkBindingState to
     * handle.
     */
    private fun queryAccount(
        partnerId: String,
        accessToken: String,
        tokenExpires: String,
        login: Boolean
    ): QueryAccountBindingDTO {
        val params: Map<String, String> = mapOf(
            "tmeAppID" to "YOUR_TME_APP_ID",
            "partner_name" to "examplepartner",
            "partner_id" to partnerId,
            "partner_appid" to GlobalContext.musicContext.appId,
            "partner_access_token" to accessToken,
            "partner_token_expires" to tokenExpires
        )
        // options is an array of pairs so it can be spread into mapOf(*options). It holds a single
        // entry, the same partnerId that params also send as partner_id.
        val options = arrayOf("partner_account_id" to partnerId)
        // With login true the first reply is used as it is, and the retry interceptor is not
        // consulted.
        if (login) {
            return try {
                val json = fetcher.sendRequest(
                    "music.qqmusiclite.MtAccountSvr",
                    "QueryAccount",
                    "查询绑定",
                    fetcher.createRequest("music.qqmusiclite.MtAccountSvr", "QueryAccount", mapOf(*options), params)
                )
                // json.asJsonObject expects the reply root to be a JSON object. A missing request
                // key makes the chain throw, and the generic catch below logs and rethrows that
                // exception.
                fetcher.gson.fromJson(
                    json.asJsonObject["request"].asJsonObject["data"],
                    QueryAccountBindingDTO::class.java
                )
            } catch (e: IOException) {
                // Each catch branch logs the exception text and rethrows the same object, so the
                // caller still gets the original exception type.
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
        } else {
            return try {
                val json = fetcher.sendRequest(
                    "music.qqmusiclite.MtAccountSvr",
                    "QueryAccount",
                    "查询绑定",
                    fetcher.createRequest("music.qqmusiclite.MtAccountSvr", "QueryAccount", mapOf(*options), params)
                )
                // The code is read before the data because the interceptor decides from it whether
                // to resend. A reply without a numeric request.code throws at this point.
                val requestCode =
                    json["request"].asJsonObject["code"].asInt
                // This is a var so that the retry branch can replace it with the data of the
                // second reply.
                var requestData =
                    json["request"].asJsonObject["data"]
                // Resend once when the retry interceptor asks for it
                if (fetcher.retryInterceptor.intercept(
                        "music.qqmusiclite.MtAccountSvr",
                        "QueryAccount",
                        requestCode
                    )
                ) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    // The retry is one fresh request with the same options and params. Its code is
                    // not passed to the interceptor again, so its data is parsed whatever it
                    // holds.
                    requestData = fetcher.sendRequest(
                        "music.qqmusiclite.MtAccountSvr",
                        "QueryAccount",
                        "查询绑定",
                        fetcher.createRequest("music.qqmusiclite.MtAccountSvr", "QueryAccount", mapOf(*options), params)
                    )["request"].asJsonObject["data"]
                }
                fetcher.gson.fromJson(
                    requestData,
                    QueryAccountBindingDTO::class.java
                )
            } catch (e: IOException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
        }
    }

    /**
     * Fetches the basic profile for uin and returns an Account with the nick and head image URL.
     * It returns Account.EMPTY when the fetch fails, when the user is missing from the reply, or
     * when mapping throws. The data is kept as a raw JsonObject because the profile sits under
     * map_userinfo, keyed by the uin string itself; for example, a uin of "12345" is looked up as
     * map_userinfo["12345"].
     */
    suspend fun getAccount(uin: String, login: Boolean): Account {
        var dto: JsonObject? = null
        try {
            // Unlike checkBindingState, this always switches to Dispatchers.IO, even when the
            // caller is already off the main thread.
            dto = withContext(Dispatchers.IO) {
                // The uin is the only option sent, and params stay empty.
                val options: Pair<String, String> = ("uin" to uin)
                if (login) {
                    try {
                        val json = fetcher.sendRequest(
                            "music.baseUser.BaseUserInfo",
                            "get_user_baseinfo_v2",
                            "用户基本信息",
                            fetcher.createRequest("music.baseUser.BaseUserInfo", "get_user_baseinfo_v2", mapOf(options), emptyMap())
                        )
                        fetcher.gson.fromJson(
                            json.asJsonObject["request"].asJsonObject["data"],
                            JsonObject::class.java
                        )
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                } else {
                    try {
                        val json = fetcher.sendRequest(
                            "music.baseUser.BaseUserInfo",
                            "get_user_baseinfo_v2",
                            "用户基本信息",
                            fetcher.createRequest("music.baseUser.BaseUserInfo", "get_user_baseinfo_v2", mapOf(options), emptyMap())
                        )
                        // When the interceptor returns true, the data of a second, identical
                        // request is parsed instead of the first reply's data.
                        val requestCode =
                            json["request"].asJsonObject["code"].asInt
                        fetcher.gson.fromJson(
                            if (fetcher.retryInterceptor.intercept("music.baseUser.BaseUserInfo", "get_user_baseinfo_v2",
                                    requestCode)
                            ) {
                                fetcher.logger.info("CGIFetcher", "Intercepted.")
                                fetcher.sendRequest(
                                    "music.baseUser.BaseUserInfo",
                                    "get_user_baseinfo_v2",
                                    "用户基本信息",
                                    fetcher.createRequest("music.baseUser.BaseUserInfo", "get_user_baseinfo_v2", mapOf(options), emptyMap())
                                )["request"].asJsonObject["data"]
                            } else {
                                json["request"].asJsonObject["data"]
                            },
                            JsonObject::class.java
                        )
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            return Account.EMPTY
        }
        return try {
            MLog.i(TAG, "dto: $dto")
            // Both safe casts give null when map_userinfo or the entry for uin is missing or is
            // not an object, which leads to EMPTY rather than an exception. Only a null dto
            // throws, at the !!, and the catch below handles it.
            val basicInfoV2DTO: BasicInfoV2DTO? = ((dto!!["map_userinfo"] as? JsonObject)?.get(uin) as? JsonObject)?.let {
                gson.fromJson(
                    it, BasicInfoV2DTO::class.java)
            }
            if (basicInfoV2DTO == null) {
                Account.EMPTY
            } else {
                // uin is not a constructor argument, so it is set on the new instance afterwards.
                // A missing nick or headurl becomes an empty string.
                Account(nickName = basicInfoV2DTO.nick ?: "", avatar = basicInfoV2DTO.headurl ?: "").apply { this.uin = uin }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            Account.EMPTY
        }
    }

    /**
     * Fetches user info from the user info service and builds an Account from info.nick and
     * info.logo. uin is never passed to createRequest; it is only copied onto the result. Failures
     * follow the same EMPTY-on-exception pattern as the other methods.
     */
    suspend fun getAccountForHost(uin: String, login: Boolean): Account {
        var userInfoDTO: UserInfoDTO? = null
        try {
            userInfoDTO = withContext(Dispatchers.IO) {
                val options = emptyArray<Pair<String, String>>()
                if (login) {
                    try {
                        // This branch builds the request with ifEarlyStage = true, and the login
                        // false branch below does not. What that flag changes is decided inside
                        // createRequest.
                        val json = fetcher.sendRequest(
                            "music.UserInfo.userInfoServer",
                            "GetLoginUserInfo",
                            "用户信息Host",
                            fetcher.createRequest("music.UserInfo.userInfoServer", "GetLoginUserInfo", mapOf(*options), emptyMap(), ifEarlyStage = true)
                        )
                        fetcher.gson.fromJson(
                            json.asJsonObject["request"].asJsonObject["data"],
                            UserInfoDTO::class.java
                        )
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                } else {
                    try {
                        val json = fetcher.sendRequest(
                            "music.UserInfo.userInfoServer",
                            "GetLoginUserInfo",
                            "用户信息Host",
                            fetcher.createRequest("music.UserInfo.userInfoServer", "GetLoginUserInfo", mapOf(*options), emptyMap())
                        )
                        val requestCode =
                            json["request"].asJsonObject["code"].asInt
                        // The interceptor result picks between the data of a second request and
                        // the data of the first reply, and either one is parsed into UserInfoDTO.
                        fetcher.gson.fromJson(
                            if (fetcher.retryInterceptor.intercept("music.UserInfo.userInfoServer", "GetLoginUserInfo", requestCode)) {
                                fetcher.logger.info("CGIFetcher", "Intercepted.")
                                fetcher.sendRequest(
                                    "music.UserInfo.userInfoServer",
                                    "GetLoginUserInfo",
                                    "用户信息Host",
                                    fetcher.createRequest("music.UserInfo.userInfoServer", "GetLoginUserInfo", mapOf(*options), emptyMap())
                                )["request"].asJsonObject["data"]
                            } else {
                                json["request"].asJsonObject["data"]
                            },
                            UserInfoDTO::class.java
                        )
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            return Account.EMPTY
        }
        return try {
            // nick and logo are passed on without defaults. A null DTO throws at the !!, and the
            // catch returns EMPTY.
            var account = Account(
                userInfoDTO!!.info.nick,
                userInfoDTO.info.logo
            )
            account.uin = uin
            // The log line includes the whole Account, with nick and avatar URL, at info level.
            MLog.i(TAG, "用户信息Host: $account")
            account
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            Account.EMPTY
        }
    }

    /**
     * Fetches VIP status and maps it into VipInfo. No uin or params are sent, and login defaults
     * to false, which selects the retry-interceptor branch.
     */
    suspend fun getVipInfo(login: Boolean = false): VipInfo {
        var vipInfoDTO: VipInfoDTO? = null
        try {
            vipInfoDTO = withContext(Dispatchers.IO) {
                val options = emptyArray<Pair<String, String>>()
                if (login) {
                    try {
                        val json = fetcher.sendRequest(
                            "VipLogin.VipLoginInter",
                            "vip_login_base",
                            "用户VIP信息",
                            fetcher.createRequest("VipLogin.VipLoginInter", "vip_login_base", mapOf(*options), emptyMap(), ifEarlyStage = true)
                        )
                        fetcher.gson.fromJson(
                            json.asJsonObject["request"].asJsonObject["data"],
                            VipInfoDTO::class.java
                        )
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                } else {
                    try {
                        val json = fetcher.sendRequest(
                            "VipLogin.VipLoginInter",
                            "vip_login_base",
                            "用户VIP信息",
                            fetcher.createRequest("VipLogin.VipLoginInter", "vip_login_base", mapOf(*options), emptyMap())
                        )
                        val requestCode =
                            json["request"].asJsonObject["code"].asInt
                        fetcher.gson.fromJson(
                            if (fetcher.retryInterceptor.intercept("VipLogin.VipLoginInter", "vip_login_base", requestCode)) {
                                fetcher.logger.info("CGIFetcher", "Intercepted.")
                                fetcher.sendRequest(
                                    "VipLogin.VipLoginInter",
                                    "vip_login_base",
                                    "用户VIP信息",
                                    fetcher.createRequest("VipLogin.VipLoginInter", "vip_login_base", mapOf(*options), emptyMap())
                                )["request"].asJsonObject["data"]
                            } else {
                                json["request"].asJsonObject["data"]
                            },
                            VipInfoDTO::class.java
                        )
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            return VipInfo.EMPTY
        }
        return try {
            // A flag is true only when its field equals exactly 1, so null or any other number
            // reads as false. level and yearFlag default to 0, expire to an empty string, and
            // score to -1, so a missing score reads as -1.
            vipInfoDTO!!.let { dto ->
                val identity = dto.identity
                val icons = ArrayList<VipIcon>()
                // Icons that fail isValidItem are skipped and the rest keep their order. A null
                // userinfo or vecIcon leaves the list empty.
                dto.userinfo?.vecIcon?.forEach {
                    if (isValidItem(it)) {
                        // A size that passes the length check but does not split into two numbers,
                        // such as "1234", throws here, and the catch below turns the whole result
                        // into VipInfo.EMPTY.
                        val size = parseSize(it.size)
                        icons.add(
                            VipIcon(
                                id = it.id ?: 0,
                                url = it.pic ?: "",
                                width = size.width,
                                height = size.height
                            )
                        )
                    }
                }
                VipInfo(
                    vip = identity?.vip == 1,
                    svip = dto.svip == 1,
                    level = identity?.level ?: 0,
                    expire = identity?.overdate ?: "",
                    ffb = identity?.yearffb == 1,
                    yearFlag = identity?.yearflag ?: 0,
                    score = dto.userinfo?.score ?: -1,
                    icons = icons
                ).also { MLog.i(TAG, "vipInfo=$it") }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            VipInfo.EMPTY
        }
    }

    /**
     * myLooper returns null on a thread without a looper, so such a thread counts as off the main
     * thread.
     */
    private fun isMainThread() =
        Looper.getMainLooper() == Looper.myLooper()

    // Parses a "<width>x<height>" string, anything of three chars or less gives 0x0
    private fun parseSize(size: String?): Size {
        // The elvis binds tighter than >, so the test reads (length or 0) > 3, and a null size
        // counts as length 0. For example, "48x16" has length 5, splits into ["48","16"] and gives
        // Size(48, 16).
        return if (size?.length ?: 0 > 3) {
            val widthHeight = size!!.split("x")
            Size(widthHeight[0].toInt(), widthHeight[1].toInt())
        } else Size(0, 0)
    }

    /**
     * Accepts an icon only when its id is 2, 3, 4, 5 or 13 and its pic is non-empty. A null id
     * returns false directly from inside the when subject.
     */
    private fun isValidItem(item: VipInfoDTO.Userinfo.VecIcon): Boolean {
        return when (item.id ?: return false) {
            2, 3, 4, 5, 13 -> !TextUtils.isEmpty(item.pic)
            else -> false
        }
    }
}
