/*
 * Provides Gson and OkHttp helpers that build JSON bodies and query strings from loosely typed
 * Kotlin values. JsonObject.add turns a value into either a primitive property or a Gson tree, and
 * the array and query helpers keep only the types they know.
 */
@file:JvmName("ExtensionsKt")

package com.tencent.qqmusic.network

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import okhttp3.HttpUrl

val gson = Gson()

fun JsonObject.add(params: Array<out Pair<String, Any?>>) {
    params.forEach {
        add(it.first, it.second)
    }
}

fun JsonObject.add(key: String, value: Any?) {
    // A null value adds nothing and leaves any existing property untouched.
    if (value == null) return

    // Anything that is not a number, string or boolean becomes a Gson tree and goes to
    // JsonObject's own member add, which takes precedence over this extension.
    when(value) {
        is Number -> {
            addProperty(key, value)
        }

        is String -> {
            addProperty(key, value)
        }

        is Boolean -> {
            addProperty(key, value)
        }

        else -> add(key, gson.toJsonTree(value))
    }
}

fun JsonObject.add(map: Map<String, Any?>?) {
    if (map == null) return

    // Because the key is removed first, a null map value deletes it: {"a":1} merged with a to null
    // ends as {}.
    map.forEach { (key, value) ->
        remove(key)
        add(key, value)
    }
}

/**
 * Elements of any other type, null included, are dropped, so [1, "x", null] gives [1,"x"].
 */
fun JsonArray.addAll(values: List<*>) {
    values.forEach {
        when(it) {
            is Number -> {
                add(it)
            }

            is String -> {
                add(it)
            }

            is Boolean -> {
                add(it)
            }
        }
    }
}

fun JsonArray.addAll(values: Array<out Any>) {
    values.forEach {
        when(it) {
            is Number -> {
                add(it)
            }

            is String -> {
                add(it)
            }

            is Boolean -> {
                add(it)
            }
        }
    }
}

@Throws(IOException::class)
fun HttpUrl.Builder.addQueryParameters(vararg params: Pair<String, Any>): HttpUrl.Builder {
    params.forEach {
        when(val v = it.second) {
            is Number -> {
                addQueryParameter(it.first, v.toString())
            }

            is String -> {
                addQueryParameter(it.first, v)
            }

            is List<*> -> {
                addQueryParameter(it.first, v.joinToString(",") { x -> x.toString() })
            }

            is Array<*> -> {
                addQueryParameter(it.first, v.joinToString(",") { x -> x.toString() })
            }

            is Boolean -> {
                addQueryParameter(it.first, v.toString())
            }
        }
    }

    return this
}
