/*
 * Buffers Android Intents in a first-in, first-out list and hands them, oldest first, to a single
 * dispatcher created as a QQMusicClient. setPendingIntent only holds an intent, and
 * onPrivacyAgreed first initializes the app and then flushes the held intents. handleIntent uses
 * the same list and flushes it at once, so it also delivers any intents already held, ahead of the
 * new one.
 */
package app.plugin;

import android.content.Intent;

import app.settings.client.QQMusicClient;
import app.music.base.BaseLifecycleActivity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qqmusiclite.MusicLiteApp;

import java.util.LinkedList;

public class IntentQueue {

    public final LinkedList<Intent> pendingIntents = new LinkedList<>();

    public BaseLifecycleActivity dispatcher = new QQMusicClient();


    public BaseLifecycleActivity getDispatcher() {
        return dispatcher;
    }

    public void dispatch(Intent intent) {
        enqueue(intent);
        flush();
    }

    public void flush() {
        while (!pendingIntents.isEmpty()) {
            Intent poll = pendingIntents.pollFirst();
            dispatcher.dispatchIntent(poll);
        }
    }

    public void enqueue(Intent intent) {
        pendingIntents.add(intent);
    }

    public QQMusicClient getClient() {
        // The cast holds only while dispatcher is still a QQMusicClient, since the field is public
        // and can be reassigned.
        return (QQMusicClient) dispatcher;
    }

    public IWXAPIEventHandler getWxHandler() {
        return dispatcher;
    }

    public void handleIntent(Intent intent) {
        dispatch(intent);
    }

    /**
     * Held until consent; handlePendingIntent delivers it.
     */
    public void setPendingIntent(Intent intent) {
        enqueue(intent);
    }

    public void handlePendingIntent() {
        flush();
    }

    public void onPrivacyAgreed() {
        MusicLiteApp.get().init();
        handlePendingIntent();
    }

}
