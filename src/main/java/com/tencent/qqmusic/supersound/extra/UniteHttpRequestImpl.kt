/*
 * Forwards a module, method and param request to the player service and relays the code and data
 * of the JSON reply to the callback. A reply starting with the flag names a file that holds the
 * JSON; any other reply is the JSON itself. Any exception yields code -1 with empty data, and
 * ralderix_init runs after every request.
 */
package com.tencent.qqmusic.supersound.extra

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.supersound.SuperSoundConfigure
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew

import java.io.File

class UniteHttpRequestImpl : SuperSoundConfigure.UniteHttpRequest {
    companion object {
        private var TAG = "UniteHttpRequestImpl"
        private var syn_file_flag = "@"
        private val gson = Gson()
    }

    private fun readResultFromFile(path: String): String {
        return File(path).readText()
    }

    override fun requestUnite(
        module: String?,
        method: String?,
        param: String?,
        callback: com.tencent.qqmusic.supersound.SuperSoundConfigure.UniteHTTPRequestCallback?
    ) {
        try {
            val result = QQPlayerServiceNew.getSpecialNeedInterface().requestUnited(module, method, param)
            MLog.i(TAG, result)
            // For a reply of "@" followed by a path, substringAfter strips the flag and the JSON
            // is read from that path.
            if (result.startsWith(syn_file_flag)){
                val jsonstr = readResultFromFile(result.substringAfter(syn_file_flag))
                MLog.i(TAG,"use file transfer "+jsonstr)
                val jsonobj = gson.fromJson(jsonstr,JsonObject::class.java)
                if(callback != null){
                    // Reads "code" as an int and "data" as an object; if either is absent or of
                    // another type, the resulting exception sends -1 through the catch block
                    // instead.
                    callback.onUniteRequestFinished(jsonobj.get("code").asInt, jsonobj.getAsJsonObject("data").toString())
                }
            }else{
                MLog.i(TAG,"use binder " + result)
                val jsonobj = gson.fromJson(result,JsonObject::class.java)
                if(callback != null){
                    callback.onUniteRequestFinished(jsonobj.get("code").asInt, jsonobj.getAsJsonObject("data").toString())
                }
            }
        }catch (e: Exception){
            MLog.i(TAG, e.toString())
            if(callback != null){
                callback.onUniteRequestFinished(-1, "")
            }
        }finally {
            //恢复初始状态
            SuperSoundJni.ralderix_init()
        }
    }
}
