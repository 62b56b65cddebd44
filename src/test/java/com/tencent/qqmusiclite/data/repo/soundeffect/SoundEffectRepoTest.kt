/*
 * Runs the sound-effect requests against StandInService and checks where their answers are stored.
 * The unusable-effects load fills SoundEffectPrefs with one id list per kind. The view model's
 * load fills the id properties of an official and a user-made effect. The author-info use case
 * answers through a callback that is set on it before it is invoked. Every answer arrives
 * asynchronously, so each check first polls with StandInService.await.
 */
package com.tencent.qqmusiclite.data.repo.soundeffect

import app.data.entity.UserInfoResponse
import app.di.UseCaseProvider
import app.ralderix.ugc.SoundEffectPrefs
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectAuthorInfo
import app.soundeffect.viewmodel.DefaultSoundEffectViewModel
import com.tencent.qqmusic.supersound.SSRecommendItem
import com.tencent.qqmusic.supersound.SSUGCEffectItem
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusicplayerprocess.audio.ralderix.AepEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.SSAep_Param
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect
import org.robolectric.RuntimeEnvironment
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
    fun unusableEffectsLoadedAtStartAreStoredByKind() {
        SoundEffectManager.loadNotSupportEffectList()
        // Only the official-kind list is awaited; the user-kind assertion relies on both lists
        // being stored by then.
        StandInService.await { SoundEffectPrefs.getInstance().aepNotSupportedIds.isNotEmpty() }
        // Each id lands only in its own kind's list: 809 is not among the user-kind ids, and 6002
        // is not among the official ones.
        assertEquals(listOf(809), SoundEffectPrefs.getInstance().aepNotSupportedIds)
        assertEquals(listOf(6002), SoundEffectPrefs.getInstance().ugcNotSupportedIds)
    }

    @Test
    fun useCountsReachTheEffectsOfTheirKindAndAuthorsAreNamed() {
        Resource.programStart(RuntimeEnvironment.getApplication()) // the page's texts
        // The official effect is built through AepEffect.toEntity from a recommend item with id
        // 801; the user-made one wraps an item with id 6001.
        val official = AepEffect(AepEffect.toEntity(SSRecommendItem().apply { id = 801; tags = arrayOf() }), SSAep_Param(801, 1))
        val users = UGCEffect(SSUGCEffectItem().apply { id = 6001; tags = arrayOf() }, SSAep_Param(6001, 32768))
        val page = DefaultSoundEffectViewModel()
        page.setEffects(listOf(official, users))
        page.loadData()
        // The await treats 0 as not yet filled, so both effects' id properties must start at 0 for
        // this wait to mean anything.
        StandInService.await { official.id != 0L && users.id != 0L }
        // After loading, both properties hold the values the service sends (5200 and 120),
        // replacing 801 and 6001.
        assertEquals(5200L, official.id)
        assertEquals(120L, users.id)

        var authors: UserInfoResponse? = null
        // The callback is set inside apply, and only then is the use case invoked with the
        // parameter, so the answer cannot arrive before a listener exists.
        UseCaseProvider.soundEffectAuthorInfo.apply {
            callback = object : GetSoundEffectAuthorInfo.AuthorInfoCallback {
                override fun onAuthorInfo(userInfo: UserInfoResponse) { authors = userInfo }
                // An error fails the test by throwing from the callback instead of leaving authors
                // null until the wait times out.
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(GetSoundEffectAuthorInfo.AuthorInfoParam(listOf("20002", "99999")))
        StandInService.await { authors != null }
        // Of the two ids asked for, only 20002 comes back; 99999 is absent from the map and not
        // present with an empty entry.
        assertEquals(setOf("20002"), authors!!.userInfoMap.keys)
        assertEquals("Curator", authors!!.userInfoMap["20002"]!!.nick)
    }
}
