/*
 * Holds one song's tag data (title, artist, album, track and picture) with an empty flag for each
 * of the three text fields. The album, artist and title setters set the flag from the trimmed
 * input, treating null, blank, "unknown" or "<unknown>" as empty. The matching getters then return
 * the DEFAULT_ constant whenever the flag is set, whatever text was stored. Track and disk share
 * one int that setTrack and setDisk add into, so their order does not matter but repeated calls
 * accumulate.
 */
package com.tencent.qqmusic.core.song;

import com.tencent.qqmusic.core.EntityUtils;

public class ID3
{
  public static final String DEFAULT_ALBUM = "未知专辑";
  public static final String DEFAULT_ARTIST = "未知歌手";
  public static final String DEFAULT_TITLE = "";
  public static final int DEFAULT_TRACK = 0;
  public static final String DEFAULT_UN01 = "unknown";
  public static final String DEFAULT_UN02 = "<unknown>";
  private String album = "未知专辑";
  private String artist = "未知歌手";
  /**
   * All three flags start true, so a new instance reports the defaults from its getters until a
   * setter receives real text.
   */
  private boolean albumEmpty = true;
  private boolean artistEmpty = true;
  private String pic;
  private boolean titleEmpty = true;
  private int track = 0;
  private String title = "";
  
  /**
   * Copies the text fields, their empty flags and track, but leaves pic unchanged; with null it
   * changes nothing and returns false.
   */
  public boolean copyFrom(ID3 other)
  {
    if (other != null)
    {
      this.album = other.album;
      this.artist = other.artist;
      this.title = other.title;
      this.albumEmpty = other.albumEmpty;
      this.artistEmpty = other.artistEmpty;
      this.titleEmpty = other.titleEmpty;
      this.track = other.track;
      return true;
    }
    return false;
  }
  
  /**
   * Compares only the stored title, artist and album strings, ignoring the empty flags, track and
   * pic.
   */
  @Override
  public boolean equals(Object obj)
  {
    boolean result = false;
    if ((obj != null) && (obj instanceof ID3))
    {
      ID3 other = (ID3)obj;
      if ((EntityUtils.isEqualsString(other.title, this.title))
          && (EntityUtils.isEqualsString(other.artist, this.artist))
          && (EntityUtils.isEqualsString(other.album, this.album))) {
        result = true;
      }
    }
    return result;
  }
  
  public String getAlbum()
  {
    // The flag, not the stored text, decides the result: after setAlbum(" unknown ") the field
    // holds "unknown" but this returns DEFAULT_ALBUM.
    if (this.albumEmpty) {
      return "未知专辑";
    }
    return this.album;
  }
  
  public String getArtist()
  {
    if (this.artistEmpty) {
      return "未知歌手";
    }
    return this.artist;
  }
  
  public String getPic()
  {
    return this.pic;
  }
  
  public String getTitle()
  {
    if (this.titleEmpty) {
      return "";
    }
    return this.title;
  }
  
  public int getTrack()
  {
    return this.track;
  }
  
  public boolean isDefaultTitle()
  {
    // Tests the stored title text itself rather than the titleEmpty flag that getTitle uses.
    return "".equals(this.title);
  }
  
  public boolean isEmptyAlbum()
  {
    return this.albumEmpty;
  }
  
  public boolean isEmptyArtist()
  {
    return this.artistEmpty;
  }
  
  public boolean isEmptyTitle()
  {
    return this.titleEmpty;
  }
  
  public void setAlbum(String album)
  {
    if ((album == null) || (album.trim().length() == 0) || (album.trim().equals("unknown")) || (album.trim().equals("<unknown>"))) {
      this.albumEmpty = true;
    } else {
      this.albumEmpty = false;
    }
    // The album is stored trimmed; a null argument is kept as null.
    this.album = album;
    if (album != null) {
      this.album = album.trim();
    }
  }
  
  public void setArtist(String artist)
  {
    if ((artist == null) || (artist.trim().length() == 0) || (artist.trim().equals("unknown")) || (artist.trim().equals("<unknown>"))) {
      this.artistEmpty = true;
    } else {
      this.artistEmpty = false;
    }
    // The empty check above uses the raw argument, while the stored artist is the
    // EntityUtils-adjusted name, trimmed when non-null.
    String legalName = EntityUtils.adjustNameToLegalFileName(artist);
    this.artist = legalName;
    if (legalName != null) {
      this.artist = legalName.trim();
    }
  }
  
  // The disk number is stored in the thousands of the track value
  public void setDisk(int disk)
  {
    // Adds rather than assigns: setDisk(2) followed by setTrack(7) leaves track at 2007, and the
    // two calls may come in either order.
    this.track += disk * 1000;
  }
  
  public void setPic(String pic)
  {
    this.pic = pic;
  }
  
  public void setTitle(String title)
  {
    if ((title == null) || (title.trim().length() == 0) || (title.trim().equals("unknown")) || (title.trim().equals("<unknown>"))) {
      this.titleEmpty = true;
    } else {
      this.titleEmpty = false;
    }
    // Unlike album and artist, the adjusted title is not trimmed here.
    this.title = EntityUtils.adjustNameToLegalFileName(title);
  }
  
  public void setTrack(int track)
  {
    this.track += track;
  }
  
  @Override
  public String toString()
  {
    return "ID3{title='" + this.title + '\'' + ", artist='" + this.artist + '\'' + ", album='" + this.album + '\'' + ", titleEmpty=" + this.titleEmpty + ", artistEmpty=" + this.artistEmpty + ", albumEmpty=" + this.albumEmpty + '}';
  }
}
