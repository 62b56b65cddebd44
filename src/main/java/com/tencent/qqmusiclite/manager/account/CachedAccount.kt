/*
 * Stores the signed-in user's profile in a DataStore of UserProfile, taken from AccountDataStore
 * with the application context. clear overwrites the stored profile with the default instance.
 * update writes the nickname, avatar, VIP details and icons into it. Both are suspend functions
 * that return after DataStore's updateData completes. The class runs coroutines in the scope it is
 * given.
 */
package com.tencent.qqmusiclite.manager.account

import android.annotation.SuppressLint
import androidx.datastore.core.DataStore
import app.common.account.sdk.model.Account2
import app.account.store.AccountDataStore
import app.userprofile.UserProfile
import app.music.lite.data.VipInfo
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Account
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

class CachedAccount(
    private val logger: Logger,
    val scope: CoroutineScope
) : CoroutineScope by scope {
    private val dataStore: DataStore<UserProfile> = AccountDataStore.getAccountDataStore2(
        GlobalContext.context()
    )

    companion object {
        // The date pattern is given without a locale, so the lint warning about that is
        // suppressed.
        @SuppressLint("SimpleDateFormat")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    suspend fun clear() {
        val defaultAccount2 = UserProfile.getDefaultInstance()
        logger.info("AccountManager", "clearDataStore: $defaultAccount2")
        dataStore.updateData {
            defaultAccount2
        }
        logger.info("AccountManager", "done.")
    }

    suspend fun update(account2: Account2, account: Account, vipInfo: VipInfo) {
        // Only the hash of account2 is logged, not its contents.
        logger.info("AccountManager", "UpdateDataStore: ${account2.hashCode()}, $account, $vipInfo")
        // The transform receives the currently stored profile as it, and its result becomes the
        // new stored value.
        dataStore.updateData {
            val vipInfoProto = UserProfile.VipInfo.newBuilder()
                .setIsVip(vipInfo.isVip)
                .setIsSvip(vipInfo.isSvip)
                .setExpire(vipInfo.expire)
                .setLevel(vipInfo.level)
                .addAllIcons(vipInfo.icons.map { icon ->
                    UserProfile.VipInfo.Icon.newBuilder()
                        .setId(icon.id)
                        .setWidth(icon.width)
                        .setHeight(icon.height)
                        .setUrl(icon.url)
                        .a()
                })
                .a()
            // Only account2's hash code is persisted, stored as the account hash; nickname and
            // avatar come from account and VIP data from the message built above.
            it.c()
                .setMiAccountHash(account2.hashCode())
                .setNickname(account.nickName)
                .setAvatarUrl(account.avatar)
                .setVip(vipInfoProto)
                .a()
        }
        logger.info("AccountManager", "done.")
    }
}
