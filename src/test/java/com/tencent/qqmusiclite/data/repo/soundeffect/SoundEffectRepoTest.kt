package com.tencent.qqmusiclite.data.repo.soundeffect

import app.data.entity.AeInfoResponse
import app.data.entity.UserInfoResponse
import app.di.UseCaseProvider
import app.ralderix.ugc.SoundEffectPrefs
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectAuthorInfo
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectUseNum
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sound-effect centre's requests (effects this client can't use, use counts, authors) against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SoundEffectRepoTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    @Test
    fun unusableEffectsLoadedAtStartAreKeptForLaterFailures() {
        SoundEffectManager.loadNotSupportEffectList()
        StandInService.await { SoundEffectPrefs.getInstance().aepNotSupportedIds.isNotEmpty() }
        assertEquals(listOf(809), SoundEffectPrefs.getInstance().aepNotSupportedIds)
        assertEquals(listOf(6002), SoundEffectPrefs.getInstance().ugcNotSupportedIds)
    }

    @Test
    fun useCountsOfBothKindsAndTheKnownAuthors() {
        var counts: List<AeInfoResponse.AeItem>? = null
        UseCaseProvider.soundEffectUseNum.apply {
            callback = object : GetSoundEffectUseNum.GetSoundEffectUseNumCallback {
                override fun onSuccess(list: List<AeInfoResponse.AeItem>) { counts = list }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(GetSoundEffectUseNum.GetSoundEffectUseNumParam())
        StandInService.await { counts != null }
        assertEquals(listOf(5, 13), counts!!.map { it.aeType })
        assertEquals(5200L, counts!![0].numList!!.first { it!!.aeId == 801 }!!.num)

        var authors: UserInfoResponse? = null
        UseCaseProvider.soundEffectAuthorInfo.apply {
            callback = object : GetSoundEffectAuthorInfo.AuthorInfoCallback {
                override fun onAuthorInfo(userInfo: UserInfoResponse) { authors = userInfo }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(GetSoundEffectAuthorInfo.AuthorInfoParam(listOf("20002", "99999")))
        StandInService.await { authors != null }
        assertEquals(setOf("20002"), authors!!.userInfoMap.keys)
        assertEquals("Curator", authors!!.userInfoMap["20002"]!!.nick)
    }
}
