@file:JvmName("ExtensionsKt")

package com.tencent.qqmusic.network

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import r.z

val gson = Gson()

fun JsonObject.add(params: Array<out Pair<String, Any?>>) {
    params.forEach {
        add(it.first, it.second)
    }
}

fun JsonObject.add(key: String, value: Any?) {
    if (value == null) return

    when(value) {
        is Number -> {
            C(key, value)
        }

        is String -> {
            D(key, value)
        }

        is Boolean -> {
            B(key, value)
        }

        else -> A(key, gson.toJsonTree(value))
    }
}

fun JsonObject.add(map: Map<String, Any?>?) {
    if (map == null) return

    map.forEach { (key, value) ->
        J(key)
        add(key, value)
    }
}

fun JsonArray.addAll(values: List<*>) {
    values.forEach {
        when(it) {
            is Number -> {
                C(it)
            }

            is String -> {
                D(it)
            }

            is Boolean -> {
                B(it)
            }
        }
    }
}

fun JsonArray.addAll(values: Array<out Any>) {
    values.forEach {
        when(it) {
            is Number -> {
                C(it)
            }

            is String -> {
                D(it)
            }

            is Boolean -> {
                B(it)
            }
        }
    }
}

@Throws(IOException::class)
fun z.a.addQueryParameters(vararg params: Pair<String, Any>): z.a {
    params.forEach {
        when(val v = it.second) {
            is Number -> {
                c(it.first, v.toString())
            }

            is String -> {
                c(it.first, v)
            }

            is List<*> -> {
                c(it.first, v.joinToString(",") { x -> x.toString() })
            }

            is Array<*> -> {
                c(it.first, v.joinToString(",") { x -> x.toString() })
            }

            is Boolean -> {
                c(it.first, v.toString())
            }
        }
    }

    return this
}
