/*
 * Carries one int event type across a Parcel. The Context constructor copies it from the
 * PlayEventHelper instance and keeps that helper, but only eventType is written, so an instance
 * rebuilt from a Parcel has a null eventHelper.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.player.shuffle.PlayEventHelper;

public class PlayEventListenerProvider implements Parcelable {
    public static final Creator<PlayEventListenerProvider> CREATOR = new Creator<PlayEventListenerProvider>() {
        @Override
        public PlayEventListenerProvider createFromParcel(Parcel parcel) {
            return new PlayEventListenerProvider(parcel);
        }

        @Override
        public PlayEventListenerProvider[] newArray(int i) {
            return new PlayEventListenerProvider[i];
        }
    };

    public int eventType;
    public PlayEventHelper eventHelper;

    public PlayEventListenerProvider(Context context) {
        // The type is read once here; later changes in the helper do not reach this object.
        eventHelper = PlayEventHelper.getInstance(context);
        this.eventType = eventHelper.getEventType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEventType() {
        return this.eventType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.eventType);
    }

    /**
     * Reads the single int writeToParcel wrote; eventHelper is not restored.
     */
    public PlayEventListenerProvider(Parcel parcel) {
        this.eventType = parcel.readInt();
    }
}
