/*
 * Builds a TV player screen from up to five child panels that are inflated only when needed: album
 * cover, video display, play controller, title and minibar. It also has a loading view that exists
 * from the start. Each setter stores its value in a field and passes it to the matching panel only
 * if that panel already exists. When a visibility setter inflates a panel's ViewStub for the first
 * time, it copies the stored values into the new view, so properties can be set before or after a
 * panel is shown. Most setters ignore a null argument instead of clearing the stored state.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import android.animation.ObjectAnimator
import app.media.resolution.VideoPlayer
import app.media.task.DimenRes
import app.media.task.LayoutRes
import app.media.task.ViewIds
import com.tencent.qqmusic.innovation.common.util.UtilContext

class TvMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
): ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * The player handed to the display panel when that panel is inflated and whenever setPlayer is
     * called; it stays null until a caller provides one.
     */
    private var player: VideoPlayer?=null

    private var useTextureView:Boolean=false
    private var seekVisible:Boolean=false
    private var seekPercent:Float?=null
    /**
     * The default 16/9f, about 1.778, is what the display panel receives on inflation if
     * setMVAspectRatio was never called with a non-null value.
     */
    private var mvAspectRatio:Float=16/9f
    private var cornerRadius:Float?=null
    /**
     * Shared by the album cover, display and controller panels, and kept so that a panel inflated
     * later still gets the latest color.
     */
    private var magicColor:FloatArray?=null
    private var albumCoverGravity:Int=1
    /**
     * Nullable, so a controller inflated before any setIsPlaying call receives null rather than an
     * assumed playing state.
     */
    private var isPlaying:Boolean?=null
    private var playControllerGravity:Int?=null
    private var albumCoverSelected:Boolean=false

    /**
     * Six focus listeners for the controller's three buttons, one gained-focus and one lost-focus
     * listener each; setControllerVisible replays them when the controller is inflated.
     */
    private var prevButtonOnFocusListener:View.OnFocusChangeListener?=null
    private var playButtonOnFocusListener:View.OnFocusChangeListener?=null
    private var nextButtonOnFocusListener:View.OnFocusChangeListener?=null
    private var prevButtonOnUnFocusListener:View.OnFocusChangeListener?=null
    private var playButtonOnUnFocusListener:View.OnFocusChangeListener?=null
    private var nextButtonOnUnFocusListener:View.OnFocusChangeListener?=null

    /**
     * Click handlers cached the same way; unlike the focus setters, their setters accept null,
     * which clears the stored handler.
     */
    private var onPlayClick:View.OnClickListener?=null
    private var onPrevClick:View.OnClickListener?=null
    private var onNextClick:View.OnClickListener?=null

    /**
     * Title panel state; the setters store it even while the title is hidden, and setTitleVisible
     * copies it into the panel on first inflation.
     */
    private var songName:String?=null
    private var singerName:String?=null
    private var songNameSizeType:Int?=null
    private var titleVisible:Boolean?=null
    /**
     * Also read by setMinibarVisibleAnim to skip repeated requests; it starts null, so the first
     * animated request, shown or hidden, always goes ahead.
     */
    private var minibarVisible:Boolean?=null

    /**
     * Placeholders found in the inflated layout. A ViewStub removes itself from its parent once
     * inflated, so parent == null means the matching panel has already been created.
     */
    private var albumCoverLayoutStub: ViewStub?
    private var mediaPlayerDisplayStub: ViewStub?
    private var mediaPlayerControllerStub: ViewStub?
    private var mediaPlayerTitleStub: ViewStub?
    private var mediaPlayerMinibarStub: ViewStub?

    private var albumCoverLayoutView: AlbumCoverLayoutView?=null
    /**
     * The real panels, each null until the matching visibility setter inflates its stub; the as?
     * cast also leaves it null if the inflated view has an unexpected type.
     */
    private var mediaPlayerDisplayView: MediaPlayerDisplayView?=null
    private var mediaPlayerControllerView: MediaPlayerControllerView?=null
    private var mediaPlayerTitleView: MediaPlayerTitleView?=null
    private var mediaPlayerMinibarView: MediaPlayerMinibarView?=null

    /**
     * Looked up directly in the layout rather than through a stub, so it is available from
     * construction onward.
     */
    private var mediaLoadingView:MediaLoadingView?

    init {
        // Passing this as the root attaches the layout's children to this view and returns this
        // view, so the lookups below search the newly attached hierarchy.
        val tvMediaPlayerView = LayoutInflater.from(context).inflate(LayoutRes.tv_media_player_view, this)
        albumCoverLayoutStub = tvMediaPlayerView.findViewById(ViewIds.album_cover_layout_view_stub)
        mediaPlayerDisplayStub = tvMediaPlayerView.findViewById(ViewIds.media_player_display_view_view_stub)
        mediaPlayerControllerStub = tvMediaPlayerView.findViewById(ViewIds.media_player_controller_view_stub)
        mediaPlayerTitleStub = tvMediaPlayerView.findViewById(ViewIds.media_player_title_view_stub)
        mediaPlayerMinibarStub = tvMediaPlayerView.findViewById(ViewIds.media_player_minibar_view_stub)
        mediaLoadingView = tvMediaPlayerView.findViewById(ViewIds.loading_view)
    }

    /**
     * Returns null until setAlbumCoverVisible(true) has inflated the album cover panel.
     */
    fun getAlbumCoverView(): AlbumCoverView? {
        return albumCoverLayoutView?.albumCoverView
    }

    fun setAlbumCoverGravity(gravity:Int?){
        if (gravity==null){
            return
        }
        // Stored first so a later inflation uses it; the forward call does nothing while the panel
        // does not exist.
        albumCoverGravity=gravity
        albumCoverLayoutView?.setAlbumCoverGravity(gravity)
    }

    fun setAlbumCoverSelected(selected:Boolean?){
        if (selected==null){
            return
        }
        albumCoverSelected=selected
        albumCoverLayoutView?.setAlbumCoverSelected(selected)
    }

    fun setAlbumCoverVisible(visible: Boolean?) {
        if (visible==null){
            return
        }
        // There are three cases. If the stub is still attached, this is the first show, so the
        // panel is inflated and given the gravity, selection and color. If it was already
        // inflated, it is simply made visible again. If hiding a panel that was never inflated,
        // nothing happens.
        if (visible==true){
            if (albumCoverLayoutStub?.parent!=null){
                albumCoverLayoutView=albumCoverLayoutStub?.inflate() as? AlbumCoverLayoutView
                albumCoverLayoutView?.visibility=VISIBLE
                albumCoverLayoutView?.setAlbumCoverGravity(albumCoverGravity)
                albumCoverLayoutView?.setAlbumCoverSelected(albumCoverSelected)
                albumCoverLayoutView?.setMagicColor(magicColor)
            }else{
                albumCoverLayoutView?.visibility=VISIBLE
            }
        }else{
            // Hiding checks for a missing parent so that a panel that was never inflated is not
            // created just to be hidden.
            if (albumCoverLayoutStub?.parent==null){
                albumCoverLayoutView?.visibility=GONE
            }
        }
    }

    fun setControllerVisible(visible: Boolean?){
        if (visible==null){
            return
        }
        if (visible==true){
            // The player state, gravity, color, three click listeners and six focus listeners are
            // all replayed here, because callers may set them before the controller is ever shown.
            if (mediaPlayerControllerStub?.parent!=null){
                mediaPlayerControllerView= mediaPlayerControllerStub?.inflate() as? MediaPlayerControllerView
                mediaPlayerControllerView?.visibility=VISIBLE
                mediaPlayerControllerView?.setIsPlaying(this@TvMediaPlayerView.isPlaying)
                mediaPlayerControllerView?.setPlayControllerGravity(playControllerGravity)
                magicColor?.let { mediaPlayerControllerView?.setMagicColor(it) }
                mediaPlayerControllerView?.setOnPrevClick(onPrevClick)
                mediaPlayerControllerView?.setOnPlayClick(onPlayClick)
                mediaPlayerControllerView?.setOnNextClick(onNextClick)
                mediaPlayerControllerView?.setPrevButtonOnFocusListener(prevButtonOnFocusListener)
                mediaPlayerControllerView?.setPlayButtonOnFocusListener(playButtonOnFocusListener)
                mediaPlayerControllerView?.setNextButtonOnFocusListener(nextButtonOnFocusListener)
                mediaPlayerControllerView?.setPrevButtonOnUnFocusListener(prevButtonOnUnFocusListener)
                mediaPlayerControllerView?.setPlayButtonOnUnFocusListener(playButtonOnUnFocusListener)
                mediaPlayerControllerView?.setNextButtonOnUnFocusListener(nextButtonOnUnFocusListener)
            }else{
                mediaPlayerControllerView?.visibility=VISIBLE
            }
        }else{
            if (mediaPlayerControllerStub?.parent==null){
                mediaPlayerControllerView?.visibility=GONE
            }
        }
    }

    fun setCornerRadius(cornerRadius:Float?){
        if (cornerRadius==null){
            return
        }
        this.cornerRadius=cornerRadius
        mediaPlayerDisplayView?.setCornerRadius(cornerRadius)
    }

    fun setDisplaySeekVisible(visible:Boolean?){
        if (visible==null){
            return
        }
        // Besides the flag, the current magic color is pushed again; if the display is not
        // inflated, both calls are skipped and only the stored flag is applied later.
        seekVisible=visible
        mediaPlayerDisplayView?.setSeekVisible(visible)
        mediaPlayerDisplayView?.setMagicColor(magicColor)
    }

    fun setIsPlaying(playing: Boolean?){
        if (playing==null){
            return
        }
        isPlaying=playing
        mediaPlayerControllerView?.setIsPlaying(playing)
    }

    /**
     * percent is optional text. Null or empty shows only the loading indicator, while text such as
     * "45%" shows the indicator and then the text. Hiding ignores percent.
     */
    fun setLoadingVisible(percent:CharSequence?, visible:Boolean?){
        if (visible==null){
            return
        }
        if (visible==true){
            if (percent.isNullOrEmpty()){
                mediaLoadingView?.showLoading()
            }else{
                mediaLoadingView?.showLoading()
                mediaLoadingView?.showLoadingPercent(percent)
            }
        }else{
            mediaLoadingView?.hideLoading()
        }
    }

    fun setMVAspectRatio(mvAspectRatio:Float?){
        if (mvAspectRatio==null){
            return
        }
        this.mvAspectRatio=mvAspectRatio
        mediaPlayerDisplayView?.setMVAspectRatio(mvAspectRatio)
    }

    fun setMVSurfaceVisible(visible: Boolean?) {
        if (visible==null){
            return
        }
        if (visible==true){
            // On first show the display receives the player, seek flag, texture choice, color,
            // seek percent, aspect ratio and corner radius, which are all the values the setters
            // cache for it.
            if (mediaPlayerDisplayStub?.parent!=null){
                mediaPlayerDisplayView=mediaPlayerDisplayStub?.inflate() as? MediaPlayerDisplayView
                mediaPlayerDisplayView?.visibility=VISIBLE
                mediaPlayerDisplayView?.setPlayer(player)
                mediaPlayerDisplayView?.setSeekVisible(seekVisible)
                mediaPlayerDisplayView?.setUseTextureView(useTextureView)
                mediaPlayerDisplayView?.setMagicColor(magicColor)
                mediaPlayerDisplayView?.setSeekPercent(seekPercent)
                mediaPlayerDisplayView?.setMVAspectRatio(mvAspectRatio)
                mediaPlayerDisplayView?.setCornerRadius(cornerRadius)
            }else{
                mediaPlayerDisplayView?.visibility=VISIBLE
            }
        }else{
            if (mediaPlayerDisplayStub?.parent==null){
                mediaPlayerDisplayView?.visibility=GONE
            }
        }
    }

    fun setMagicColor(color:FloatArray?){
        if (color==null){
            return
        }
        // Stored and sent to all three color-aware panels; any panel not yet inflated picks the
        // color up when its visibility setter inflates it.
        magicColor=color
        albumCoverLayoutView?.setMagicColor(color)
        mediaPlayerDisplayView?.setMagicColor(color)
        mediaPlayerControllerView?.setMagicColor(color)
    }

    fun setMinibarVisible(visible:Boolean?){
        if (visible==null){
            return
        }
        // Recorded before the branch, so setMinibarVisibleAnim sees the latest requested state,
        // including requests made without animation.
        minibarVisible=visible
        if (visible==true){
            if (mediaPlayerMinibarStub?.parent!=null){
                mediaPlayerMinibarView=mediaPlayerMinibarStub?.inflate() as? MediaPlayerMinibarView
                mediaPlayerMinibarView?.visibility=VISIBLE
            }else{
                mediaPlayerMinibarView?.visibility=VISIBLE
            }
        }else{
            if (mediaPlayerMinibarStub?.parent==null){
                mediaPlayerMinibarView?.visibility=GONE
            }
        }
    }

    fun setMinibarVisibleAnim(visible:Boolean?){
        if (visible==null){
            return
        }
        // Asking for the current state returns early, so a second animated show does not restart
        // the slide.
        if (minibarVisible==visible){
            return
        }
        // setMinibarVisible below assigns the same value again; it also inflates the minibar if
        // needed before the animator targets it.
        minibarVisible=visible
        if (visible==true){
            setMinibarVisible(true)
            // Slides the minibar up from dp110 below its resting position to 0 over 800 ms.
            val translationY =
                ObjectAnimator.ofFloat(mediaPlayerMinibarView,"translationY", UtilContext.getApp().resources.getDimension(DimenRes.dp110),0f)
            translationY.setDuration(800L)
            translationY.start()
        }else{
            // Hiding only animates translationY from 0 to dp110 and leaves visibility as it is, so
            // the minibar is moved down rather than set GONE; a minibar that was never inflated is
            // left alone.
            if (mediaPlayerMinibarStub?.parent==null){
                val translationY =
                    ObjectAnimator.ofFloat(mediaPlayerMinibarView,"translationY",0f, UtilContext.getApp().resources.getDimension(DimenRes.dp110))
                translationY.setDuration(800L)
                translationY.start()
            }
        }
    }

    /**
     * The focus-listener setters take non-null listeners, so through this class a stored listener
     * can be replaced but not cleared.
     */
    fun setNextButtonOnFocusListener(focusListener:OnFocusChangeListener){
        nextButtonOnFocusListener=focusListener
        mediaPlayerControllerView?.setNextButtonOnFocusListener(focusListener)
    }

    fun setNextButtonOnUnFocusListener(focusListener:OnFocusChangeListener){
        nextButtonOnUnFocusListener=focusListener
        mediaPlayerControllerView?.setNextButtonOnUnFocusListener(focusListener)
    }

    fun setOnNextClick(clickListener:View.OnClickListener?){
        onNextClick=clickListener
        mediaPlayerControllerView?.setOnNextClick(clickListener)
    }

    fun setOnPlayClick(clickListener:View.OnClickListener?){
        onPlayClick=clickListener
        mediaPlayerControllerView?.setOnPlayClick(clickListener)
    }

    fun setOnPrevClick(clickListener:View.OnClickListener?){
        onPrevClick=clickListener
        mediaPlayerControllerView?.setOnPrevClick(clickListener)
    }

    /**
     * Not cached: if the controller has not been inflated, the request is dropped and not replayed
     * later.
     */
    fun setPlayButtonFocused(focused:Boolean?){
        mediaPlayerControllerView?.setPlayButtonFocused(focused)
    }

    fun setPlayButtonOnFocusListener(focusListener:OnFocusChangeListener){
        playButtonOnFocusListener=focusListener
        mediaPlayerControllerView?.setPlayButtonOnFocusListener(focusListener)
    }

    fun setPlayButtonOnUnFocusListener(focusListener:OnFocusChangeListener){
        playButtonOnUnFocusListener=focusListener
        mediaPlayerControllerView?.setPlayButtonOnUnFocusListener(focusListener)
    }

    fun setPlayControllerGravity(gravity: Int?){
        if (gravity==null){
            return
        }
        playControllerGravity=gravity
        mediaPlayerControllerView?.setPlayControllerGravity(gravity)
    }

    /**
     * Unlike the guarded setters, this one accepts null and passes it on, so null replaces the
     * stored player on both this view and the display.
     */
    fun setPlayer(player: VideoPlayer?){
        this.player=player
        mediaPlayerDisplayView?.setPlayer(player)
    }

    fun setPrevButtonOnFocusListener(focusListener:OnFocusChangeListener){
        prevButtonOnFocusListener=focusListener
        mediaPlayerControllerView?.setPrevButtonOnFocusListener(focusListener)
    }

    fun setPrevButtonOnUnFocusListener(focusListener:OnFocusChangeListener){
        prevButtonOnUnFocusListener=focusListener
        mediaPlayerControllerView?.setPrevButtonOnUnFocusListener(focusListener)
    }

    fun setSeekPercent(percent: Float?){
        if (percent==null){
            return
        }
        seekPercent=percent
        mediaPlayerDisplayView?.setSeekPercent(percent)
    }

    fun setSingerName(newSongName: String?) {
        if (newSongName==null){
            return
        }
        // Null is ignored; otherwise the value is kept as singerName so that a title panel
        // inflated later shows it.
        singerName = newSongName
        mediaPlayerTitleView?.setSingerName(newSongName)
    }

    fun setSongName(newSingerName: String?) {
        if (newSingerName==null){
            return
        }
        // Kept as songName and passed on in the same way, so a title panel inflated later starts
        // with the latest value.
        songName = newSingerName
        mediaPlayerTitleView?.setSongName(newSingerName)
    }

    fun setSongNameSizeType(newSongNameSizeType: Int?) {
        if (newSongNameSizeType==null){
            return
        }
        songNameSizeType = newSongNameSizeType
        mediaPlayerTitleView?.setSongNameSizeType(newSongNameSizeType)
    }

    /**
     * 设置是否显示歌名和歌手名
     */
    fun setTitleVisible(visible: Boolean?) {
        if (visible==null){
            return
        }
        // Stored before the branch so setTitleVisibleAnim compares against the latest requested
        // state.
        titleVisible=visible
        if (visible==true){
            if (mediaPlayerTitleStub?.parent!=null){
                mediaPlayerTitleView=mediaPlayerTitleStub?.inflate() as? MediaPlayerTitleView
                mediaPlayerTitleView?.visibility=VISIBLE
                mediaPlayerTitleView?.setSongName(songName)
                mediaPlayerTitleView?.setSingerName(singerName)
                mediaPlayerTitleView?.setSongNameSizeType(songNameSizeType)
            }else{
                mediaPlayerTitleView?.visibility=VISIBLE
            }
        }else{
            if (mediaPlayerTitleStub?.parent==null){
                mediaPlayerTitleView?.visibility=GONE
            }
        }
    }

    fun setTitleVisibleAnim(visible:Boolean?){
        if (visible==null){
            return
        }
        if (titleVisible==visible){
            return
        }
        titleVisible=visible
        // Works like the minibar animation but from above: the title slides from -dp110 to 0 over
        // 800 ms after setTitleVisible(true) has inflated it if needed.
        if (visible==true){
            setTitleVisible(true)
            val translationY =
                ObjectAnimator.ofFloat(mediaPlayerTitleView,"translationY",0f- UtilContext.getApp().resources.getDimension(DimenRes.dp110),0f)
            translationY.setDuration(800L)
            translationY.start()

        }else{
            // Hiding slides the title from 0 to -dp110 without changing its visibility, and only
            // if the title was inflated.
            if (mediaPlayerTitleStub?.parent==null){
                val translationY =
                    ObjectAnimator.ofFloat(mediaPlayerTitleView,"translationY",0f,0f- UtilContext.getApp().resources.getDimension(DimenRes.dp110))
                translationY.setDuration(800L)
                translationY.start()
            }
        }
    }

    /**
     * Stored for a display inflated later and passed to the current display if there is one; the
     * display panel decides what the flag changes.
     */
    fun setUseTextureView(use:Boolean?){
        if (use==null){
            return
        }
        useTextureView=use
        mediaPlayerDisplayView?.setUseTextureView(use)
    }

    companion object
}
