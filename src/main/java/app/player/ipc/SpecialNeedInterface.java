/*
 * Defines a cross-process Binder contract for playback and desk-lyric control, made of an
 * interface, a Stub that the serving side extends and a Proxy that callers use. A caller gets an
 * implementation from Stub.asInterface, which returns the local object when the binder lives in
 * the same process and otherwise wraps the binder in a Proxy. Each Proxy method writes the
 * interface token and its arguments into a Parcel and transacts with a fixed code. Stub.onTransact
 * checks that token, reads the arguments in the same order, calls the abstract method and, for
 * two-way calls, writes the result back. Both sides must agree on every code and on the order of
 * every read and write.
 */
package app.player.ipc;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

/**
 * Contract of twenty-one calls; the void ones other than the queries are sent one-way by the
 * Proxy, so a caller gets no result and no exception from the serving side for them.
 */
public interface SpecialNeedInterface extends IInterface
{
  public abstract void addRecentPlaySong(SongInfomation songInfo)
    throws RemoteException;

  public abstract void closeDeskLyric()
    throws RemoteException;

  /**
   * May return null: the reply carries a presence marker, and a zero marker becomes null on the
   * calling side.
   */
  public abstract Notification getNotification(SongInfomation songInfo)
    throws RemoteException;

  public abstract void goneDeskLyric()
    throws RemoteException;

  public abstract boolean isDeskLyricLock()
    throws RemoteException;

  public abstract boolean isDeskLyricShow()
    throws RemoteException;

  public abstract boolean isSaveWhenPlay()
    throws RemoteException;

  public abstract boolean isSpecialStorage()
    throws RemoteException;

  public abstract void lockDeskLyric()
    throws RemoteException;

  public abstract boolean needHardDecode(SongInfomation songInfo)
    throws RemoteException;

  public abstract boolean needNotUseCache(SongInfomation songInfo)
    throws RemoteException;

  public abstract boolean needPauseWhenAudioFocusLoss()
    throws RemoteException;

  public abstract boolean openDeskLyric()
    throws RemoteException;

  public abstract void pushLog(String logText, boolean logFlag)
    throws RemoteException;

  public abstract void reportPlayStuck()
    throws RemoteException;

  /**
   * Takes three strings and returns one; any of them may be null, since Parcel strings carry null.
   */
  public abstract String requestUnited(String first, String second, String third)
    throws RemoteException;

  public abstract void sendAction(String action)
    throws RemoteException;

  public abstract void sendPlayInfo(PlayInfoStatistic playInfo)
    throws RemoteException;

  public abstract void sendReport(int firstValue, int secondValue)
    throws RemoteException;

  public abstract void showDeskLyric()
    throws RemoteException;

  public abstract void unlockDeskLyric()
    throws RemoteException;

  /**
   * Serving side: a Binder that decodes incoming transactions and dispatches them to the abstract
   * methods, which a concrete subclass implements.
   */
  public static abstract class Stub extends Binder
    implements SpecialNeedInterface
  {
    /**
     * Token that each Proxy call writes first and each handled case checks with enforceInterface;
     * the same literal is repeated in the constructor, asInterface, onTransact and the Proxy, so
     * all copies must change together.
     */
    private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface";
    /**
     * Transaction codes 1 to 21, one per method; the Proxy passes these same numbers to transact,
     * and changing one side alone would route calls to the wrong method.
     */
    public static final int TRANSACTION_addRecentPlaySong = 2;
    public static final int TRANSACTION_closeDeskLyric = 16;
    public static final int TRANSACTION_getNotification = 1;
    public static final int TRANSACTION_goneDeskLyric = 14;
    public static final int TRANSACTION_isDeskLyricLock = 19;
    public static final int TRANSACTION_isDeskLyricShow = 20;
    public static final int TRANSACTION_isSaveWhenPlay = 9;
    public static final int TRANSACTION_isSpecialStorage = 7;
    public static final int TRANSACTION_lockDeskLyric = 17;
    public static final int TRANSACTION_needHardDecode = 5;
    public static final int TRANSACTION_needNotUseCache = 8;
    public static final int TRANSACTION_needPauseWhenAudioFocusLoss = 11;
    public static final int TRANSACTION_openDeskLyric = 15;
    public static final int TRANSACTION_pushLog = 3;
    public static final int TRANSACTION_reportPlayStuck = 10;
    public static final int TRANSACTION_requestUnited = 12;
    public static final int TRANSACTION_sendAction = 6;
    public static final int TRANSACTION_sendPlayInfo = 4;
    public static final int TRANSACTION_sendReport = 21;
    public static final int TRANSACTION_showDeskLyric = 13;
    public static final int TRANSACTION_unlockDeskLyric = 18;

    /**
     * Registering this object under the token lets queryLocalInterface find it, which is what
     * gives asInterface its same-process shortcut.
     */
    public Stub()
    {
      attachInterface(this, "com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
    }

    /**
     * Null binder gives null; a binder in this process gives its own implementation with no
     * parceling; any other binder is wrapped in a new Proxy.
     */
    public static SpecialNeedInterface asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
      if ((localInterface != null) && ((localInterface instanceof SpecialNeedInterface)))
        return (SpecialNeedInterface)localInterface;
      return new Proxy(binder);
    }

    /**
     * Stub is itself the Binder, so it serves as its own IBinder.
     */
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Returns true for every code it handles; each case starts with enforceInterface, so a parcel
     * lacking the matching token is rejected before any argument is read.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        // Codes outside 1 to 21 and the descriptor query fall to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION: answer with the interface descriptor
      case 1598968902:
        reply.writeString("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        return true;
      // Two-way: the reply holds a no-exception header, then a 1 or 0 presence marker, then the
      // notification when the marker is 1.
      case 1:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        // A leading int marks whether a song follows; 0 means the caller passed null, so no
        // SongInfomation is read.
        SongInfomation notificationSong = data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null;
        Notification notification = getNotification(notificationSong);
        // Must come before the result because the Proxy calls readException before reading
        // anything else.
        reply.writeNoException();
        if (notification != null)
        {
          reply.writeInt(1);
          // Flag 1 is Parcelable's write-return-value flag, used because this object is a reply.
          notification.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      // One-way call: the caller sends no reply parcel, so nothing is written back.
      case 2:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        SongInfomation recentSong = data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null;
        addRecentPlaySong(recentSong);
        return true;
      case 3:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        String logText = data.readString();
        // Booleans travel as ints; any nonzero value reads as true.
        boolean logFlag = data.readInt() != 0;
        pushLog(logText, logFlag);
        return true;
      case 4:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        PlayInfoStatistic playInfo = data.readInt() != 0 ? PlayInfoStatistic.CREATOR.createFromParcel(data) : null;
        sendPlayInfo(playInfo);
        return true;
      case 5:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        SongInfomation decodeSong = data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null;
        boolean hardDecode = needHardDecode(decodeSong);
        reply.writeNoException();
        // Written as 1 or 0; the Proxy turns any nonzero value into true.
        reply.writeInt(hardDecode ? 1 : 0);
        return true;
      case 6:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        sendAction(data.readString());
        return true;
      case 7:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        boolean specialStorage = isSpecialStorage();
        reply.writeNoException();
        reply.writeInt(specialStorage ? 1 : 0);
        return true;
      case 8:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        SongInfomation cacheSong = data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null;
        boolean notUseCache = needNotUseCache(cacheSong);
        reply.writeNoException();
        reply.writeInt(notUseCache ? 1 : 0);
        return true;
      case 9:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        boolean saveWhenPlay = isSaveWhenPlay();
        reply.writeNoException();
        reply.writeInt(saveWhenPlay ? 1 : 0);
        return true;
      case 10:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        reportPlayStuck();
        return true;
      case 11:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        boolean pauseOnFocusLoss = needPauseWhenAudioFocusLoss();
        reply.writeNoException();
        reply.writeInt(pauseOnFocusLoss ? 1 : 0);
        return true;
      case 12:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        // Java evaluates arguments left to right, so the three reads match the Proxy's write order
        // of first, second, third.
        String unitedResult = requestUnited(data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        // writeString accepts null, so a null result reaches the caller as null.
        reply.writeString(unitedResult);
        return true;
      case 13:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        showDeskLyric();
        return true;
      case 14:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        goneDeskLyric();
        return true;
      case 15:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        boolean deskLyricOpened = openDeskLyric();
        reply.writeNoException();
        reply.writeInt(deskLyricOpened ? 1 : 0);
        return true;
      case 16:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        closeDeskLyric();
        return true;
      case 17:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        lockDeskLyric();
        return true;
      case 18:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        unlockDeskLyric();
        return true;
      case 19:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        boolean deskLyricLocked = isDeskLyricLock();
        reply.writeNoException();
        reply.writeInt(deskLyricLocked ? 1 : 0);
        return true;
      case 20:
        data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
        boolean deskLyricShown = isDeskLyricShow();
        reply.writeNoException();
        reply.writeInt(deskLyricShown ? 1 : 0);
        return true;
      // This label has no body, so code 21 leaves the switch; every other case and the default
      // return inside it, making code 21 the only way to reach the lines below.
      case 21:
      }
      // sendReport, handled after the switch
      data.enforceInterface("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
      // Read in the order Proxy.sendReport writes them; a one-way call, so no reply follows.
      int firstValue = data.readInt();
      int secondValue = data.readInt();
      sendReport(firstValue, secondValue);
      return true;
    }

    /**
     * Calling side: turns each method into a parcel sent to the remote binder and, for two-way
     * calls, decodes the reply.
     */
    public static class Proxy
      implements SpecialNeedInterface
    {
      /**
       * Binder every call is sent through; asBinder returns it as well.
       */
      public IBinder remote;

      public Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      public void addRecentPlaySong(SongInfomation songInfo)
        throws RemoteException
      {
        // Parcels come from a shared pool; the finally block returns this one even when transact
        // throws.
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          // Same null convention as the serving side: marker 1 plus the song's fields, or marker 0
          // alone.
          if (songInfo != null)
          {
            data.writeInt(1);
            songInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 1 is one-way: transact returns without waiting, so no reply parcel is passed.
          this.remote.transact(2, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * Exposes the wrapped remote binder, not this wrapper object.
       */
      public IBinder asBinder()
      {
        return this.remote;
      }

      public void closeDeskLyric()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(16, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * Two-way call: flag 0 blocks until the serving side has written its reply.
       */
      public Notification getNotification(SongInfomation songInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          if (songInfo != null)
          {
            data.writeInt(1);
            songInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(1, data, reply, 0);
          // Rethrows here any exception the serving side recorded, before the result is read.
          reply.readException();
          Notification notification = null;
          // Marker 0 means the serving side returned null, so null comes back here too.
          if (reply.readInt() != 0)
            notification = Notification.CREATOR.createFromParcel(reply);
          return notification;
        }
        finally
        {
          // Both parcels are recycled on every path, including when readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void goneDeskLyric()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(14, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * Sends no arguments and decodes the int reply: 0 gives false, any other value such as 1
       * gives true.
       */
      public boolean isDeskLyricLock()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(19, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // Starts true and flips only on 0, so only a zero reply means not locked.
          boolean locked = true;
          if (result == 0)
            locked = false;
          return locked;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same pattern as isDeskLyricLock, on code 20.
       */
      public boolean isDeskLyricShow()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(20, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean shown = true;
          if (result == 0)
            shown = false;
          return shown;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same int-to-boolean decoding, on code 9.
       */
      public boolean isSaveWhenPlay()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean saveWhenPlay = true;
          if (result == 0)
            saveWhenPlay = false;
          return saveWhenPlay;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same int-to-boolean decoding, on code 7.
       */
      public boolean isSpecialStorage()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean specialStorage = true;
          if (result == 0)
            specialStorage = false;
          return specialStorage;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void lockDeskLyric()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(17, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * Parcels the song with a presence marker, blocks on code 5 and maps a nonzero reply to
       * true.
       */
      public boolean needHardDecode(SongInfomation songInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          if (songInfo != null)
          {
            data.writeInt(1);
            songInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean hardDecode = true;
          if (result == 0)
            hardDecode = false;
          return hardDecode;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same shape as needHardDecode, on code 8: marker and song, then an int result.
       */
      public boolean needNotUseCache(SongInfomation songInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          if (songInfo != null)
          {
            data.writeInt(1);
            songInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean notUseCache = true;
          if (result == 0)
            notUseCache = false;
          return notUseCache;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * No arguments; code 11, reply 0 gives false and any other value gives true.
       */
      public boolean needPauseWhenAudioFocusLoss()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(11, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean pauseOnFocusLoss = true;
          if (result == 0)
            pauseOnFocusLoss = false;
          return pauseOnFocusLoss;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Two-way despite its action-like name: it waits on code 15 and returns the serving side's
       * boolean.
       */
      public boolean openDeskLyric()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(15, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          boolean opened = true;
          if (result == 0)
            opened = false;
          return opened;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Writes the text, then the flag as 1 or 0, which is the order case 3 reads them; sent
       * one-way.
       */
      public void pushLog(String logText, boolean logFlag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          data.writeString(logText);
          data.writeInt(logFlag ? 1 : 0);
          this.remote.transact(3, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * One-way with no arguments beyond the token, on code 10.
       */
      public void reportPlayStuck()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(10, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * Blocks on code 12 and returns the reply string, which may be null.
       */
      public String requestUnited(String first, String second, String third)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          data.writeString(first);
          data.writeString(second);
          data.writeString(third);
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * One-way on code 6; the string is the only argument.
       */
      public void sendAction(String action)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          data.writeString(action);
          this.remote.transact(6, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * One-way on code 4, using the same presence marker convention as the song arguments.
       */
      public void sendPlayInfo(PlayInfoStatistic playInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          if (playInfo != null)
          {
            data.writeInt(1);
            playInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(4, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * Code 21, which the serving side handles after its switch; the two ints go in argument
       * order.
       */
      public void sendReport(int firstValue, int secondValue)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          data.writeInt(firstValue);
          data.writeInt(secondValue);
          this.remote.transact(21, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * One-way on code 13, with no arguments beyond the token.
       */
      public void showDeskLyric()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(13, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      /**
       * One-way on code 18, with no arguments beyond the token.
       */
      public void unlockDeskLyric()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface");
          this.remote.transact(18, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
