/*
 * Drives a mini player bar: it binds the bar's views, mirrors the music player's current song,
 * play state, progress and playlist into them, and routes taps to play, pause, the playlist dialog
 * or the full player. Song titles sit in a three-page ViewPager2 holding the previous, current and
 * next song, with the current one always at index 1. A swipe to page 0 or 2 is turned into a
 * message on a background HandlerThread, which looks up the adjacent song and posts back to the
 * main thread to show it in the middle page and start playback. Pager input stays locked until
 * both a one-second delay has passed and updateSongInfo has run again. Callers must run init
 * before use and release when done, so the player listeners are registered and removed in pairs.
 */
package app.minibar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicProgressChangedInterface;
import com.tencent.qqmusiccommon.util.music.MusicUtil;
import com.tencent.qqmusiclite.ui.minibar.ArcImageView;
import com.tencent.qqmusiclite.ui.minibar.MiniBar;
import com.tencent.qqmusiclite.ui.player.playlist.PlayerPlayListController;
import com.tencent.qqmusiclite.util.OfflineModeHelper;

import androidx.core.math.MathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.res.AnimResources;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.player.ui.PlayerUiKt;
import app.ui.checkbox.util.ImageTransforms;
import app.player.ipc.PlayerServiceHelper;
import app.player.PlayStateHelper;
import app.player.color.MagicColorHelper;
import app.image.animation.ImageFadeHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class MiniBarController
{
   public final String tag = "MiniBarController";
   public Context context;                    // 传递进来的 Context
   public MiniBar miniBar;           // 布局中的根视图

   public ImageView albumImage;
   public ImageView playButton;
   public ImageView listButton;
   /**
    * Shows playback progress as a fraction from 0 to 1, written by progressListener and reset to 0
    * on some events and states.
    */
   public ArcImageView timeArc;
   public ImageView magicBg;
   public ImageView circleButton;
   public ImageView loadingAnim;

   /**
    * Loaded in bindViews; it stays null if that loading throws, which updatePlayButton checks
    * before starting it.
    */
   public Animation rotateAnim;
   /**
    * Turns the player's progress callbacks into a fraction for the arc; the deviation arguments
    * are not used.
    */
   public MusicProgressChangedInterface progressListener = new MusicProgressChangedInterface()
   {

      @Override
      public void progressChanged(long currentTime, long totalTime, long deviationMin, long deviationMax)
      {
         // Integer percent, for example 30000 of 120000 gives 25, and a zero or negative total
         // gives 0 so there is no division by zero.
         long percent100 = totalTime > 0 ? currentTime * 100 / totalTime : 0;
         // The long is cast to int and then clamped, so a current time past the total still shows
         // a full arc of 100.
         percent100 = MathUtils.clamp((int) percent100, 0, 100);
         // Divides as a double, so 25 becomes 0.25 rather than 0 from integer division.
         float percentFloat = (float) (percent100 / 100.0);
         timeArc.setProgress(percentFloat);
      }

   };

   /**
    * Maps player event codes to view refreshes; codes other than the three handled here are
    * ignored.
    */
   public MusicEventHandleInterface musicEventListener = new MusicEventHandleInterface()
   {
      @Override
      public void updateMusicPlayEvent(int event)
      {
         switch (event)
         {
            // On this event the pager pages are rebuilt around the new current song and the
            // progress arc restarts from zero.
            case 202:
               updateSongInfo();
               timeArc.setProgress(0);
               break;
            case 200:
               updatePlayButton();
               break;
            // This event refreshes the list button's look and, if the playlist is now missing or
            // empty, falls back to the empty bar.
            case 201:
               updateListButton();
               updateEmptyState();
               break;
            default:
               break;
         }
      }

   };
   /**
    * Holds the last background colour applied to magicBg, before alpha, so that repeated loads of
    * the same art skip re-tinting; -1 means no colour is set.
    */
   public int dominantColor = -1;

   public MiniBarController(Context context, MiniBar miniBar)
   {
      this.context = context;
      this.miniBar = miniBar;
   }
   /**
    * Always shows page 1 as the current song; pages 0 and 2 exist only as swipe targets for
    * previous and next.
    */
   public ViewPager2 pager;
   public PlaylistAdapter adapter;

   /**
    * Supplies the title pages; the list is filled by updateSongInfo and read back by position, so
    * index 1 must stay the current song.
    */
   public class PlaylistAdapter extends RecyclerView.Adapter<ItemViewHolder>
   {

      /**
       * Holds three entries (previous, current, next) while a song is loaded, or a single null
       * entry when none is; entries may be null and then show the default title.
       */
      public final ArrayList<SongInfo> songs = new ArrayList<>();

      public PlaylistAdapter()
      {
      }

      @Override
      public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
      {
         LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
         View view = layoutInflater.inflate(LayoutIds.minibar_item, parent, false);
         ItemViewHolder holder = new ItemViewHolder(view);
         MLog.d("Minibar", "CreateHolder: " + viewType);
         // Records the holder as current only when the view type equals 1.
         if (viewType == 1)
            currentHolder = holder;

         return holder;
      }

      @Override
      public void onBindViewHolder(ItemViewHolder holder, int position)
      {
         MLog.d("Minibar", "onBindHolder: " + position);
         // buildSongTitle handles null entries, so a missing previous or next song still shows the
         // default name text.
         holder.titleView.setText(buildSongTitle(songs.get(position)));
         holder.titleView.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               // The list can be rebuilt after binding, so the click re-checks that the bound
               // position still exists before reading it.
               if (position >= songs.size())
               {
                  MLog.e("Minibar", "onClick i >= items.size()" + songs.size());
                  return;
               }

               // Only the tapped song is checked, so a downloaded or local song opens the full
               // player without the offline check.
               runWhenOnlineOrLocal(songs.get(position), () -> openNowPlayingFromClick());

            }

            private void openNowPlayingFromClick()
            {
               openNowPlaying();
            }
         });

         // Only the middle page is selected and remembered as current; the side pages are cleared
         // because holders are reused across positions.
         if (position == 1)
         {
            currentHolder = holder;
            holder.titleView.setSelected(true);
         } else
         {
            holder.titleView.setSelected(false);
         }
      }

      @Override
      public int getItemCount()
      {
         return songs.size();
      }

      /**
       * Replaces one slot and then refreshes every page, which also re-binds the click listeners
       * and the selected state.
       */
      public void updateItem(int position, SongInfo info)
      {
         songs.set(position, info);
         notifyDataSetChanged();
      }
   }

   /**
    * Runs the action straight away for a downloaded or local song, or when the context is not a
    * FragmentActivity; otherwise it hands the action to the offline-mode check, which runs it as a
    * callback. A null song runs nothing.
    */
   public final void runWhenOnlineOrLocal(SongInfo song, Runnable action)
   {
      if (song == null)
         return;

      boolean local = song.isDownloaded() || song.isLocalMusic();
      if (!local && context instanceof FragmentActivity)
      {
         // 仅非本地歌曲检查联网状态
         OfflineModeHelper.Companion.checkOfflineMode((FragmentActivity) context, () ->
         {
            action.run();
            // The callback type returns a value, so the lambda returns null after running the
            // action.
            return null;
         });
      } else
      {
         // 本地歌曲或不是 FragmentActivity 时直接执行
         action.run();
      }
   }

   /**
    * Caches the title view so binding does not look it up again.
    */
   public static class ItemViewHolder extends RecyclerView.ViewHolder
   {
      public TextView titleView;

      public ItemViewHolder(View v)
      {
         super(v);
         titleView = v.findViewById(ResourceIds.minibar_title);
      }
   }

   /**
    * Turns a finished swipe into a ROLL_HANDLER_END message whose arg1 is the page reached, 0 for
    * previous or 2 for next. If a page is selected while the pager is still settling, the message
    * waits for the idle state; otherwise it is sent at once.
    */
   public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback()
   {
      // Starts at -1 so a selection that arrives before any scroll-state callback is held back
      // until the pager reports idle.
      public int pageScrollState = -1;

      @Override
      public void onPageScrollStateChanged(int state)
      {
         pageScrollState = state;
         MLog.i(tag, " [onPageScrollStateChanged] mLastPosition " + mLastPosition + " mPageScrollState " + pageScrollState);
         // 0: 滚动静止
         if (state == 0)
         {
            MLog.i(tag, " [onPageScrollStateChanged] SCROLL_STATE_IDLE " + mLastPosition);
            // mLastPosition is -1 when no side page was selected during this swipe, so an idle
            // state with nothing pending sends nothing.
            if (mLastPosition != -1)
            {
               // Example: a fling to the next song goes dragging, then settling, and
               // onPageSelected(2) is stored; when idle arrives, arg1 2 is sent here.
               if (mLastPosition != 1)
               {
                  MLog.d("minibar_slide", "lock");
                  MLog.i(tag, " [onPageScrollStateChanged] roll end");
                  Message msg = Message.obtain();
                  msg.what = ROLL_HANDLER_END;   //滚动结束开始播放
                  msg.arg1 = mLastPosition;
                  rollHandler.sendMessage(msg);
               } else
               {
                  MLog.i(tag, " [onPageScrollStateChanged] middle");
                  //滚回去了
                  mIsRolling = false;
               }
               // Cleared so the next idle state does not resend the same roll.
               mLastPosition = -1;
            }
         }
      }

      @Override
      public void onPageSelected(int position)
      {
         MLog.i(tag, " [onPageSelected] " + position + " mPageScrollState " + pageScrollState);
         if (position == 1)//回到中间位置就不算滚起来
            return;
         MLog.i(tag, " [onPageSelected] tag1 position: " + position);
         // Stored for onPageScrollStateChanged, which sends it when the settle animation ends.
         mLastPosition = position;
         mIsRolling = true;
         // 2: 正在归位；-1: 尚未收到滚动状态
         if (pageScrollState != 2 && pageScrollState != -1)
         {
            // Here the state is idle or dragging, so no idle callback is left to wait for and the
            // roll is sent right away.
            MLog.d("minibar_slide", "lock");
            MLog.i(tag, " [onPageSelected] roll end");

            Message msg = Message.obtain();
            msg.what = ROLL_HANDLER_END;   //滚动结束开始播放
            msg.arg1 = position;
            rollHandler.sendMessage(msg);
         }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int pixels)
      {
      }
   };

   /**
    * Pager input comes back only when both flags are true: isUnlocked is set by updateSongInfo and
    * isInputReleased by the delayed task in lockPagerInput, and whichever finishes last re-enables
    * input.
    */
   public boolean isUnlocked = true;
   public boolean isInputReleased = true;

   /**
    * Blocks swipes while a previous or next request is in flight, so one swipe cannot start a
    * second skip before the bar shows the new song.
    */
   public final void lockPagerInput()
   {
      // Disable Input
      isUnlocked = false;
      isInputReleased = false;
      pager.setUserInputEnabled(false);
      Runnable task = new Runnable()
      {
         @Override
         public void run()
         {
            isInputReleased = true;
            // If updateSongInfo has not run yet, input stays off here and updateSongInfo
            // re-enables it later; a fake drag in progress also keeps it off.
            if (isUnlocked && !pager.isFakeDragging())
            {
               MLog.d("minibar_slide", "release");
               pager.setUserInputEnabled(true);
            }
         }
      };
      // One second is the minimum lock time, even when the song info refreshes sooner.
      JobDispatcher.doOnMainDelay(task, 1000);
   }

   /**
    * Refuses the middle page, since that means the swipe returned to the current song. For 0 or 2
    * it returns true once the skip is handed to runWhenPlayable, whether or not the playlist check
    * then runs it.
    */
   public final boolean playAdjacentIfAllowed(int pos) throws Exception
   {
      if (pos == 1)
      {
         MLog.d("minibar_slide", "God Damn Blocked");
         return false;
      }
      runWhenPlayable(() -> playAdjacent(pos));
      return true;
   }

   /**
    * Set by the adapter to the holder bound at the middle position.
    */
   public ItemViewHolder currentHolder;

   /**
    * Puts the target song in the middle slot and jumps there without animation, so the pager rests
    * on index 1 again showing the new title before playback switches. The neighbours are rebuilt
    * only when updateSongInfo runs again.
    */
   public final void gotoSongItem(SongInfo song, final int pos)
   {
      if (pos == 1)
         return;
      MLog.d("minibar_slide", "Goto Song: " + song.getName());
      adapter.updateItem(1, song);
      pager.setCurrentItem(1, false);
   }

   /**
    * Used to post UI work from the roll thread back to the main thread.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * Created and started lazily by getRollThread when rollHandler is initialised.
    */
   public HandlerThread rollThread;
   /**
    * Runs on the roll thread, so the player lookups for the adjacent song happen off the main
    * thread; all view changes are posted to mainHandler.
    */
   public final Handler rollHandler = new Handler(getRollThread().getLooper())
   {
      @Override
      public void handleMessage(Message msg)
      {
         switch (msg.what)
         {
            case ROLL_HANDLER_END:
               try
               {
                  MLog.i(tag, " [mRollAsyncHandler] ROLL_HANDLER_END");
                  final int direction = msg.arg1;
                  //既然已经获取到播放位置了，那么直接在这里同步获取播放歌曲
                  final SongInfo songToPlay = PlayerServiceHelper.isPlayerServiceOpen() ? direction == 0 ? MusicPlayerHelper.getInstance().getPreSong() : direction == 2 ? MusicPlayerHelper.getInstance().getNextSong() : null : null;
                  // Drops any UI work still queued from an earlier roll, so only the latest swipe
                  // is applied.
                  mainHandler.removeCallbacksAndMessages(null);

                  mainHandler.post(new Runnable()
                  {
                     public void run()
                     {
                        try
                        {
                           if (songToPlay != null)
                           {
                              gotoSongItem(songToPlay, direction);  //改变viewpager的item显示
                              isRollSettled = false;

                              // 播放
                              playAdjacentIfAllowed(direction);
                           } else
                           {
                              // No song to move to, so the pager returns to the current song in
                              // the middle.
                              pager.setCurrentItem(1, false);
                           }
                        } catch (Exception e)
                        {
                           MLog.e("MiniBarController", e);
                        }
                        // Reached after both branches and after a caught exception, so a roll
                        // never leaves the flag set.
                        mIsRolling = false;

                        MLog.i(tag, " [mRollUIHandler] set mIsRolling false");
                     }
                  });
               } catch (Exception e)
               {
                  MLog.e(tag, e);
               }
               break;
         }
      }
   };
   /**
    * A compile-time constant, so the switch above can use it before this declaration.
    */
   private static final int ROLL_HANDLER_END = 1;

   /**
    * Creates the thread on first use and starts it if it is not running, so the handler always
    * gets a live looper.
    */
   public final HandlerThread getRollThread()
   {
      if (rollThread == null)
      {
         rollThread = new HandlerThread("minibar", 0);
      }
      if (!rollThread.isAlive())
      {
         rollThread.start();
      }
      return rollThread;
   }

   /**
    * -1 means no side page is waiting to be handled.
    */
   public int mLastPosition = -1;
   /**
    * 是否正在 roll 歌曲
    */
   public boolean mIsRolling = false;
   public boolean isRollSettled = true;

   /**
    * Order matters: views must be bound before click listeners are attached, and both before
    * player callbacks can arrive and touch the views.
    */
   public void init()
   {

      bindViews();
      setClickListeners();
      registerListeners();
   }

   /**
    * Does nothing when miniBar is null, leaving every view field null.
    */
   public final void bindViews()
   {
      if (miniBar != null)
      {
         albumImage = miniBar.findViewById(ResourceIds.minibar_content_album);
         playButton = miniBar.findViewById(ResourceIds.minibar_play_button);
         listButton = miniBar.findViewById(ResourceIds.minibar_list_button);
         timeArc = miniBar.findViewById(ResourceIds.minibar_time_arc);
         magicBg = miniBar.findViewById(ResourceIds.minibar_magic_bg);
         circleButton = miniBar.findViewById(ResourceIds.minibar_circle_button);
         loadingAnim = miniBar.findViewById(ResourceIds.minibar_loading_anim);
         pager = miniBar.findViewById(ResourceIds.minibar_pager);
         adapter = new PlaylistAdapter();
         pager.setAdapter(adapter);
         // The adapter is set before the callback is registered.
         pager.registerOnPageChangeCallback(pageChangeListener);
         try
         {
            Glide.with(context)
                    .load(DrawableRes.mini_default_logo)
                    .apply(ImageTransforms.INSTANCE.getRoundedCornersSmall())
                    .into(albumImage);
            // 获取并设置旋转动画
            rotateAnim = AnimationUtils.loadAnimation(context, AnimResources.rotate_anim);
            // Two seconds per turn with a linear interpolator gives a steady spin for the loading
            // indicator.
            rotateAnim.setDuration(2000);
            //  设置线性插值器
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnim.setInterpolator(interpolator);
         } catch (Throwable tr)
         {
            // A failure here leaves the default logo or rotateAnim unset, but the initial state is
            // still filled in below.
            tr.printStackTrace();
         }
         // Fills the bar from the player's current state right away, instead of waiting for the
         // first event.
         updateSongInfo();
         updatePlayButton();
         updateListButton();
      }
   }

   /**
    * Rebuilds the pager list and album art from the player's current song, resets the background
    * colour when there is none, then unlocks pager input and returns the pager to the current
    * page. Any exception is printed and the rest is skipped.
    */
   public final void updateSongInfo()
   {
      try
      {
         final SongInfo song = MusicPlayerHelper.getInstance().getCurSong();
         adapter.songs.clear();
         {
            if (song != null)
            {
               SongInfo previous = MusicPlayerHelper.getInstance().getPreSong();
               SongInfo next = MusicPlayerHelper.getInstance().getNextSong();
               // Order gives previous at 0, current at 1 and next at 2, matching the positions the
               // page callbacks and the roll handler expect.
               adapter.songs.addAll(Arrays.asList(previous, song, next));
               String netUrl = AlbumConfig.getAlbumPicUrlNormal(song);
               // Loads the normal album URL as a bitmap, with the HD URL passed as Glide's
               // thumbnail request; the bitmap feeds both the colour extraction and the rounded
               // cover.
               Glide.with(context)
                       .asBitmap()
                       .load(netUrl)
                       .thumbnail(Glide.with(context)
                               .asBitmap()
                               .load(AlbumConfig.getAlbumPicUrlHD(song)))
                       .into(new CustomTarget<Bitmap>()
                       {
                          @Override
                          public void onLoadCleared(Drawable placeholder)
                          {
                             MLog.i(tag, "onLoadCleared");
                          }

                          @Override
                          public void onLoadFailed(Drawable errorDrawable)
                          {
                             super.onLoadFailed(errorDrawable);
                             MLog.i(tag, "onLoadFailed");
                             // Hides the tint and forgets the colour, so the next successful load
                             // always re-applies one.
                             magicBg.setAlpha(0);
                             MiniBarController.this.dominantColor = -1;
                             Glide.with(context)
                                     .load(DrawableRes.mini_default_logo)
                                     .apply(ImageTransforms.INSTANCE.getRoundedCornersSmall())
                                     .into(albumImage);
                          }

                          @Override
                          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                          {
                             MLog.i(tag, "onResourceReady");
                             try
                             {
                                SongInfo curSong = MusicPlayerHelper.getInstance().getCurSong();
                                // Drops a bitmap that arrives after the song has changed, so an
                                // old cover cannot replace the new one.
                                if (!song.equalsIgnoreTempKey(curSong))
                                   return;
                             } catch (Exception ex)
                             {
                                // If the check itself throws, the bitmap is still applied.
                                ex.printStackTrace();
                             }
                             MagicColorHelper helper = MagicColorHelper.INSTANCE;
                             int dominantColor = helper.extractMagicColor(resource);
                             int magicColor = helper.calculateMiniBarBgColor(dominantColor);
                             // The bitmap's main colour is mapped to a bar colour and compared
                             // with the last one applied, so an unchanged colour causes no redraw.
                             if (magicColor != MiniBarController.this.dominantColor)
                             {
                                MiniBarController.this.dominantColor = magicColor;
                                // The stored value keeps full alpha; only the filter applied to
                                // the view gets 0.8 alpha.
                                magicColor = helper.withAlpha(0.8F, magicColor);
                                magicBg.setAlpha(1.0F);
                                magicBg.setColorFilter(magicColor);
                             }


                             // Rounds the already loaded bitmap through Glide and fades it into
                             // the cover view, rather than fetching the URL again.
                             Glide.with(context).asDrawable().load(resource).apply(ImageTransforms.INSTANCE.getRoundedCornersSmall()).into(new CustomTarget<Drawable>()
                             {
                                @Override
                                public void onResourceReady(android.graphics.drawable.Drawable resource, Transition<? super android.graphics.drawable.Drawable> transition)
                                {
                                   ImageFadeHelper.setImageWithFade(albumImage, resource);
                                }

                                @Override
                                public void onLoadCleared(android.graphics.drawable.Drawable placeholder)
                                {

                                }
                             });


                          }
                       });
            } else
            {
               MLog.i(tag, "reset songInfo null " + this.toString());
               // Cancels any cover load still pending for the view before the default logo is set.
               Glide.with(context).clear(albumImage);
               Glide.with(context)
                       .load(DrawableRes.mini_default_logo)
                       .apply(ImageTransforms.INSTANCE.getRoundedCornersSmall())
                       .into(albumImage);

               // A single null entry gives one page with the default title.
               adapter.songs.add(null);
               magicBg.setBackground(null);
               magicBg.setAlpha(0);
               dominantColor = -1;
            }
         }
         // Song info is current again, so this half of the pager lock is released.
         isUnlocked = true;
         if (isInputReleased && !pager.isFakeDragging())
         {
            MLog.d("minibar_slide", "release");
            pager.setUserInputEnabled(true);
         }
         adapter.notifyDataSetChanged();
         // With three songs this selects page 1; with the single null entry, min(1, 0) selects
         // page 0, the only page.
         pager.setCurrentItem(Math.min(1, adapter.getItemCount() - 1), false);
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Sets the play icon, loading spinner and circle by play state code. States 5 and 6 show the
    * play icon, state 4 shows pause, and only state 101 starts the spinner and hides the circle.
    * Any other state leaves the views unchanged.
    */
   public final void updatePlayButton()
   {
      try
      {
         int playState = MusicPlayerHelper.getInstance().getPlayState();

         if (playState == 5)
         {
            playButton.setImageResource(DrawableRes.minibar_btn_play);
            loadingAnim.clearAnimation();
            circleButton.setVisibility(View.VISIBLE);
         } else if (playState == 4)
         {
            MiniBarGuide guide = MiniBarGuide.INSTANCE;
            // The guide is offered only while no guide animation is running and the shown-once
            // preference is not yet set.
            if (!guide.getAnimating() && !MusicPreferences.getInstance().hasMinibarGuideShown())
            {
               guide.showGuideIfNeeded(this);
            }
            playButton.setImageResource(DrawableRes.minibar_btn_pause);
            loadingAnim.clearAnimation();
            circleButton.setVisibility(View.VISIBLE);
         } else if (playState == 6)
         {
            playButton.setImageResource(DrawableRes.minibar_btn_play);
            // Unlike state 5, this state also clears the progress arc.
            timeArc.setProgress(0);
            loadingAnim.clearAnimation();
            circleButton.setVisibility(View.VISIBLE);
         } else if (playState == 101)
         {
            // The circle is hidden but the play icon is left as it was.
            if (rotateAnim != null)
               loadingAnim.startAnimation(rotateAnim);
            circleButton.setVisibility(View.INVISIBLE);
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public final void updateListButton()
   {
      try
      {
         MusicPlayerHelper helper = MusicPlayerHelper.getInstance();
         // Dims the button to 0.3 alpha when the playlist is missing or empty, but it stays
         // clickable.
         if (helper.getPlaylist() != null && helper.getPlaylist().size() > 0)
         {
            listButton.setAlpha(1f);
         } else
         {
            listButton.setAlpha(0.3f);
         }
         // Hidden entirely while radio plays, whatever the playlist size.
         if (helper.isPlayRadio())
         {
            listButton.setVisibility(View.GONE);
         } else
         {
            listButton.setVisibility(View.VISIBLE);
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Paired with unregisterListeners; each listener is registered by the same field instance that
    * is later removed.
    */
   public final void registerListeners()
   {
      try
      {
         MusicPlayerHelper.getInstance().registerProgressChangedInterface(progressListener);
         MusicPlayerHelper.getInstance().registerEventHandleInterface(musicEventListener);
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public final void updateEmptyState()
   {
      try
      {
         MusicPlayList playList = MusicPlayerHelper.getInstance().getPlaylist();
         // Refreshes only when the playlist is missing or has become empty, so the pager falls
         // back to the single null page.
         if (playList == null || playList.size() == 0)
         {
            updateSongInfo();
            updatePlayButton();
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Returns "name-singer", for example a song "Song" by "Singer" gives "Song-Singer"; null gives
    * the localised default song name.
    */
   public final String buildSongTitle(SongInfo song)
   {
      if (song == null)
      {
         return Resource.getString(StringRes.mini_player_default_songname_text);
      }
      
      String content = song.getName() + "-" + song.getSinger();
      
      return content;
   }

   /**
    * Removes the same listener instances that registerListeners added.
    */
   public final void unregisterListeners()
   {
      try
      {
         MusicPlayerHelper.getInstance().unregisterProgressChangedInterface(progressListener);
         MusicPlayerHelper.getInstance().unregisterEventHandleInterface(musicEventListener);
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Needs bindViews to have run first, since it dereferences playButton, listButton and magicBg
    * directly.
    */
   public final void setClickListeners()
   {
      playButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            try
            {
               // The click is reported before the playlist check, so it is counted even when
               // nothing is played.
               new ClickExpoReport(1000031, 0).report();
               final MusicPlayerHelper instance = MusicPlayerHelper.getInstance();
               runWhenPlayable(() ->
               {
                  final int playState = instance.getPlayState();
                  // Paused resumes and playing pauses; any other state starts playback from the
                  // player's current position.
                  if (PlayStateHelper.isPausedState(playState))
                  {
                     //暂停时播放
                     instance.resume();
                  } else if (PlayStateHelper.isPlayingSongState(playState))
                  {
                     //播放时暂停
                     instance.pause();
                  } else
                  {
                     //其他状态
                     MusicUtil.INSTANCE.playPos(instance.getPlayPosition(), 0);
                  }
               });
            } catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      });

      listButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // The dialog request goes first, then the click report.
            openPlaylistSafely();
            new ClickExpoReport(1000032, 0).report();
         }
      });

      if (miniBar != null)
      {
         miniBar.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               try
               {
                  // The tap is reported after this call even if runWhenPlayable throws or runs
                  // nothing.
                  runWhenPlayable(() -> openNowPlayingFromClick());

               } catch (Exception e)
               {
                  e.printStackTrace();
               }


               new ClickExpoReport(1000030, 0).report();
            }

            private void openNowPlayingFromClick()
            {
               openNowPlaying();
            }
         });
      }
      magicBg.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            try
            {
               // The tinted background acts like the bar itself and opens the full player the same
               // way.
               runWhenPlayable(() -> openNowPlayingFromClick());
            } catch (Exception e)
            {
               e.printStackTrace();
            }
            new ClickExpoReport(1000030, 0).report();
         }

         private void openNowPlayingFromClick()
         {
            openNowPlaying();
         }
      });
   }

   /**
    * Opens the playlist dialog only when the playlist has songs, printing any failure instead of
    * throwing it.
    */
   public final void openPlaylistSafely()
   {
      try
      {
         runWhenPlayable(() -> openPlaylist());
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void openPlaylist()
   {
      new PlayerPlayListController(context).show();
   }

   /**
    * Opens the full player only when there is a current song; otherwise the tap does nothing.
    */
   public final void openNowPlaying()
   {
      try
      {
         SongInfo current = MusicPlayerHelper.getInstance().getCurSong();
         if (current != null)
         {
            PlayerUiKt.showMusicPlayer(context, false);
         }
      } catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Runs nothing when the playlist is missing or empty. When every song is local or downloaded,
    * or the context is not a FragmentActivity, the action runs directly; otherwise it runs as the
    * offline-mode check's callback. Exceptions from the player lookup reach the caller.
    */
   public final void runWhenPlayable(Runnable action) throws Exception
   {
      MusicPlayList playList = MusicPlayerHelper.getInstance().getPlaylist();
      if (playList == null || playList.size() == 0)
         return;
      boolean isAllLocal = true;
      // Stops at the first song that is neither local nor downloaded, because one such song is
      // enough to need the offline check.
      for (SongInfo song : playList.getPlayList())
      {
         if (!song.isLocalMusic() && !song.isDownloaded())
         {
            isAllLocal = false;
            break;
         }
      }

      if (isAllLocal || !(context instanceof FragmentActivity))
      {
         // 仅本地歌曲或不是 FragmentActivity 时直接执行
         action.run();
      } else
      {
         OfflineModeHelper.Companion.checkOfflineMode((FragmentActivity) context, () ->
         {
            action.run();
            return null;
         });
      }
   }

   private void playAdjacent(int pos)
   {
      try
      {
         // Locked before the skip request, so a swipe cannot start while the player is changing
         // songs.
         lockPagerInput();
         // 0 skips back and 2 skips forward, each with its own click report; any other value only
         // locks the pager.
         if (pos == 0)
         {
            new ClickExpoReport(1003066, 0).report();
            MusicUtil.INSTANCE.playPrev(0);
         } else if (pos == 2)
         {
            new ClickExpoReport(1003067, 0).report();
            MusicUtil.INSTANCE.playNext(0);
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Only the player listeners are removed here.
    */
   public void release()
   {
      unregisterListeners();
   }


}
