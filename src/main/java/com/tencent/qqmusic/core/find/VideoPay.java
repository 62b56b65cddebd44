/*
 * Payment details for a video, filled by Gson from a video_pay object and also passed through
 * Android Parcels. The static helpers classify an icon type value, the pay flag comes from is_pay,
 * and the parcel methods copy all five fields.
 */
package com.tencent.qqmusic.core.find;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoPay implements Parcelable {

    public static final int VIP_PAY_VIDEO_ICON_TYPE = 1;
    public static final int PAY_PAY_VIDEO_ICON_TYPE = 2;
    public static final int PAY_VIDEO_ICON_TYPE_DEFAULT_VAL = 0;
    
    /**
     * A null icon gives false; otherwise the value is unboxed and compared, so 1 or 2 is a pay
     * video and 0 or any other value is not.
     */
    public static boolean isPayVideo(Integer icon){
        return icon == null ? false : icon == VIP_PAY_VIDEO_ICON_TYPE || icon == PAY_PAY_VIDEO_ICON_TYPE;
    }
    
    public static boolean isVipPayVideo(Integer icon){
        return icon == null ? false : icon == VIP_PAY_VIDEO_ICON_TYPE;
    }
    
    public static boolean isNormalPayVideo(Integer icon){
        return icon == null ? false : icon == PAY_PAY_VIDEO_ICON_TYPE;
    } 
    
    @SerializedName("icon_type")
    public int payVideoIconType = PAY_VIDEO_ICON_TYPE_DEFAULT_VAL;

    @SerializedName("is_pay")
    public int isPay; // 是否是付费视频 0-否 1-是

    @SerializedName("pay_icon_small")
    public String payIconSmall;

    @SerializedName("pay_icon_medium")
    public String payIconMedium;

    @SerializedName("pay_icon_big")
    public String payIconBig;
    
    /**
     * Any positive is_pay counts as paid, so 2 gives true while 0 or -1 gives false.
     */
    public boolean isPay() {
        return isPay > 0 ? true : false;
    }

    /**
     * No-arg constructor. When Gson uses it, payVideoIconType keeps its default of 0 if icon_type
     * is absent.
     */
    public VideoPay() {

    }

    public static final Parcelable.Creator<VideoPay> CREATOR = new Parcelable.Creator<VideoPay>() {
        @Override
        public VideoPay createFromParcel(Parcel in) {
            return new VideoPay(in);
        }

        @Override
        public VideoPay[] newArray(int size) {
            return new VideoPay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes isPay, then payVideoIconType, then the three icon strings. The Parcel constructor
     * reads in exactly this order, so adding or moving a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isPay);
        dest.writeInt(payVideoIconType);
        dest.writeString(payIconSmall);
        dest.writeString(payIconMedium);
        dest.writeString(payIconBig);
    }

    public VideoPay(Parcel in) {
        isPay = in.readInt();
        payVideoIconType = in.readInt();
        payIconSmall = in.readString();
        payIconMedium = in.readString();
        payIconBig = in.readString();
    }
}
