/*
 * Plain holder with a getter and setter per field; numbers start at -1 and strings at "", so an
 * entry never filled holds -1 and empty strings instead of null.
 */
package com.tencent.qqmusiccommon.util.musichall;

/**
 * One focus (banner) entry of the music hall, as MusicPreferences stores and restores it.
 */
public class MusicHallFocus {

    /**
     * focusID and id are separate fields with separate accessors, getFocusID and getID.
     */
    private long focusID = -1;
    private long id = -1;
    private int type = -1;
    private String title = "";
    private String picUrl = "";
    private String smallPicUrl = "";
    private String jmpUrl = "";
    private String mvId = "";
    private String mvTitle = "";
    private String mvSinger = "";

    public long getFocusID() { return focusID; }
    public void setFocusID(long focusID) { this.focusID = focusID; }

    public long getID() { return id; }
    public void setID(long id) { this.id = id; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getTitle() { return title; }
    /**
     * Setters store whatever they get, null included, so the "" default lasts only until a null is
     * set.
     */
    public void setTitle(String title) { this.title = title; }

    /**
     * Pairs with setPicUrl despite the different spelling.
     */
    public String getPicurl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }

    public String getSmallPicUrl() { return smallPicUrl; }
    public void setSmallPicUrl(String smallPicUrl) { this.smallPicUrl = smallPicUrl; }

    public String getJmpUrl() { return jmpUrl; }
    public void setJmpUrl(String jmpUrl) { this.jmpUrl = jmpUrl; }

    public String getMvId() { return mvId; }
    public void setMvId(String mvId) { this.mvId = mvId; }

    public String getMvTitle() { return mvTitle; }
    public void setMvTitle(String mvTitle) { this.mvTitle = mvTitle; }

    /**
     * Returns mvSinger, the field setMvSinger writes.
     */
    public String getMvStinger() { return mvSinger; }
    public void setMvSinger(String mvSinger) { this.mvSinger = mvSinger; }
}
