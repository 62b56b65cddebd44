/*
 * Payload of the vkey reply: the midurlinfo entries plus login_key, msg, retcode, the sip and
 * thirdip string lists, two test file names, uin and verify_type. Every field is written to a
 * Parcel and read back strictly by position. writeToParcel and the Parcel constructor must
 * therefore list the fields in the same order. The thirdip list is reached through getString and
 * setString.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VKeyData implements Parcelable {
    private String login_key;
    private ArrayList<Midurlinfo> midurlinfo;
    private String msg;
    private int retcode;
    private ArrayList<String> sip;
    private String testfile2g;
    private String testfilewifi;
    private ArrayList<String> thirdip;
    private String uin;
    private int verify_type;

    public VKeyData() {
    }

    public String getLogin_key() {
        return login_key;
    }

    public ArrayList<Midurlinfo> getMidurlinfo() {
        return midurlinfo;
    }

    public String getMsg() {
        return msg;
    }

    public int getRetcode() {
        return retcode;
    }

    public ArrayList<String> getSip() {
        return sip;
    }

    public ArrayList<String> getString() {
        return thirdip;
    }

    public String getTestfile2g() {
        return testfile2g;
    }

    public String getTestfilewifi() {
        return testfilewifi;
    }

    public String getUin() {
        return uin;
    }

    public int getVerify_type() {
        return verify_type;
    }

    public void setLogin_key(String inLogin_key) {
        this.login_key = inLogin_key;
    }

    public void setMidurlinfo(ArrayList<Midurlinfo> inMidurlinfo) {
        this.midurlinfo = inMidurlinfo;
    }

    public void setMsg(String inMsg) {
        this.msg = inMsg;
    }

    public void setRetcode(int inRetcode) {
        this.retcode = inRetcode;
    }

    public void setSip(ArrayList<String> inSip) {
        this.sip = inSip;
    }

    public void setString(ArrayList<String> in) {
        this.thirdip = in;
    }

    public void setTestfile2g(String inTestfile2g) {
        this.testfile2g = inTestfile2g;
    }

    public void setTestfilewifi(String inTestfilewifi) {
        this.testfilewifi = inTestfilewifi;
    }

    public void setUin(String inUin) {
        this.uin = inUin;
    }

    public void setVerify_type(int inVerify_type) {
        this.verify_type = inVerify_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_key);
        // writeList stores each Midurlinfo with its class name through writeValue, which is why
        // the reader passes the Midurlinfo class loader.
        dest.writeList(this.midurlinfo);
        dest.writeString(this.msg);
        dest.writeInt(this.retcode);
        // writeStringList keeps null apart from empty, so createStringArrayList in the constructor
        // returns null for a null sip or thirdip.
        dest.writeStringList(this.sip);
        dest.writeString(this.testfile2g);
        dest.writeString(this.testfilewifi);
        dest.writeStringList(this.thirdip);
        dest.writeString(this.uin);
        // verify_type is the last value, so anything appended later must also be read after it in
        // the constructor.
        dest.writeInt(this.verify_type);
    }

    public static final Creator<VKeyData> CREATOR = new Creator<VKeyData>() {
        @Override
        public VKeyData createFromParcel(Parcel source) {
            return new VKeyData(source);
        }

        @Override
        public VKeyData[] newArray(int size) {
            return new VKeyData[size];
        }
    };

    public VKeyData(Parcel in) {
        this.login_key = in.readString();
        // The list is created first because readList only appends into an existing list. A
        // midurlinfo written as null therefore reads back as an empty list, not null.
        this.midurlinfo = new ArrayList<Midurlinfo>();
        in.readList(this.midurlinfo, Midurlinfo.class.getClassLoader());
        this.msg = in.readString();
        this.retcode = in.readInt();
        this.sip = in.createStringArrayList();
        this.testfile2g = in.readString();
        this.testfilewifi = in.readString();
        this.thirdip = in.createStringArrayList();
        this.uin = in.readString();
        this.verify_type = in.readInt();
    }
}
