package com.tencent.qqmusic.login.net

import com.tencent.qqmusic.login.business.Sender

class RequestFactory {


   companion object{
       // The lazy delegate is local to the getter, so every access creates a new RequestFactory.
       val instance : RequestFactory
           get() {
               val instance by lazy {
                   RequestFactory()
               }
               return instance
           }

       internal var mSender: Sender? = null
   }

    /**
     * When mSender is null the request is dropped and onResultListener is never called.
     */
    fun send(url : String, content : String,  map : HashMap<String, String>?, onResultListener : OnLoginResultListener){
        mSender?.post(url, content, map, onResultListener)
    }



}
