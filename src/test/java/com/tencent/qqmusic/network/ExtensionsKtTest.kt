/*
 * Calls the JsonObject.add, JsonArray.addAll and HttpUrl.Builder.addQueryParameters extensions
 * with mixed values and reads back what each wrote.
 */
package com.tencent.qqmusic.network

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// How CGI request parameters are written into the request JSON and the query string.
class ExtensionsKtTest {

    /**
     * A data class value is written as a nested JSON object keyed by its property names, checked
     * below through "name".
     */
    private data class Item(val id: Int, val name: String)

    @Test
    fun paramsBecomeJsonByType() {
        val obj = JsonObject()
        obj.add(arrayOf("n" to 3, "s" to "x", "b" to true, "o" to Item(1, "a"), "none" to null))
        assertEquals(3, obj["n"].asInt)
        assertEquals("x", obj["s"].asString)
        assertTrue(obj["b"].asBoolean)
        assertEquals("a", obj["o"].asJsonObject["name"].asString)
        /**
         * A null value leaves the key out; it does not write JSON null.
         */
        assertFalse(obj.has("none"))

        /**
         * Adding a key that already exists overwrites its value.
         */
        obj.add(mapOf("n" to "replaced"))
        assertEquals("replaced", obj["n"].asString)

        val array = JsonArray()
        array.addAll(listOf(1, "two", false, Item(2, "skipped")))
        /**
         * Four values go in but three come out: the Item is skipped in an array, though it was
         * written into an object above.
         */
        assertEquals(3, array.size())
    }

    @Test
    fun queryParametersJoinListsWithCommas() {
        val url = "https://cgi.example/fcg".toHttpUrl().newBuilder()
            .addQueryParameters("ids" to listOf(1, 2, 3), "q" to "a b", "flag" to false)
            .build()
        // A list becomes one parameter joined with commas. The space in "a b" comes back decoded,
        // and the boolean is written as "false".
        assertEquals("1,2,3", url.queryParameter("ids"))
        assertEquals("a b", url.queryParameter("q"))
        assertEquals("false", url.queryParameter("flag"))
    }
}
