/*
 * Checks that a hippy entry built from a page name and a Bundle gets a qqmusic-hippy address whose
 * p query holds the bundle as URL-encoded JSON. It also checks that the address, params, debug
 * flag and downgrade flag all survive a write to a Parcel and back. A web entry is checked too: it
 * opens its own address, and its params can come from a JSON string.
 */
package com.tencent.qqmusiccommon.hybrid

import android.os.Bundle
import android.os.Parcel
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URLDecoder

// The entry that opens a hosted page (jobs 25, 69), as HybridRouter builds it for the comment list
// and hands it to the hybrid page through the fragment arguments.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HybridViewEntryTest {

    @Test
    fun hippyEntryAddressCarriesItsParamsAndSurvivesTheParcel() {
        // The base contexts are set up with no network before the entry is built.
        startOfflineProgramBase()
        val entry = HybridViewEntry().hippyPageEntry("CmtList")
            .hippyParams(Bundle().apply { putInt("type", 2); putLong("id", 7L) })
        assertTrue(entry.supportHippy())
        assertFalse(entry.supportWeb())

        val url = entry.homePageUrl
        assertTrue(url, url.startsWith("qqmusic-hippy://qq.com/CmtList?p="))
        // The p value is URL-decoded, then parsed, so type 2 and id 7 come back as JSON numbers.
        val params = JSONObject(URLDecoder.decode(url.substringAfter("?p="), "UTF-8"))
        assertEquals(2, params.getInt("type"))
        assertEquals(7L, params.getLong("id"))

        val parcel = Parcel.obtain()
        entry.hippyAllowDowngradeLocalInstance(false).hippyDebug(true).writeToParcel(parcel, 0)
        // The parcel is rewound to its start, because reading begins at the current position,
        // which sits after the written data.
        parcel.setDataPosition(0)
        val back = HybridViewEntry.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(url, back.homePageUrl)
        assertEquals(7L, back.hippyParams.getLong("id"))
        assertTrue(back.hippyDebug)
        assertFalse(back.hippyPageAllowDowngradeLocalInstance)
    }

    @Test
    fun webEntryOpensItsOwnAddress() {
        // The empty second address is expected not to replace the first, as the assertion below
        // checks.
        val entry = HybridViewEntry().webHomePage("https://y.example/page?x=1").webHomePage("")
        assertFalse(entry.supportHippy())
        assertEquals("https://y.example/page?x=1", entry.homePageUrl)
        // A JSON string given as params is expected to be readable back as a Bundle entry, so key
        // a gives k.
        assertEquals("k", HybridViewEntry().hippyParamsString("{\"a\":\"k\"}").hippyParams.getString("a"))
    }
}
