/*
 * Binding adapters for custom "ex:" layout attributes. They load cover images, attach
 * vertical-list adapters, refill those adapters' item lists and rearrange a view inside its
 * ConstraintLayout parent. The list binders read whatever adapter the RecyclerView already holds,
 * so a view's adapter attribute must be applied before its list attribute. The layout binders post
 * their work to the main looper, so the new constraints take effect after the current binding pass
 * finishes.
 */
package app.player.callbacks

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ConvertUtils

/**
 * Sets the drawable resource id directly on every binding.
 */
@BindingAdapter("ex:image_res")
fun bindImageResource(iv: ImageView, resId: Int) {
    iv.setImageResource(resId)

}

/**
 * A null cover leaves the current image untouched. Otherwise Glide loads the URL without using its
 * memory cache, and RoundedCorners takes the corner radius in pixels.
 */
@BindingAdapter("ex:image_cover")
fun ImageView.bindImageCover(imageCover: ImageCover?) {
    imageCover?.let {
        Glide.with(this.context)
            .load(Uri.parse(it.picUrl))
            .centerCrop()
            .skipMemoryCache(true)
            .transform(RoundedCorners(it.corner))
            .into(this)
    }
}

/**
 * The view's parent must be a ConstraintLayout and the view must have an id, because the posted
 * block casts the parent and addresses the view by id.
 */
@BindingAdapter("ex:main_ll")
fun View.bindLayoutParams(params: ConstraintLayout.LayoutParams?) {
    MLog.d("DataBindingExt", "setLayoutParams")
    params?.let {
        Handler(Looper.getMainLooper()).post {
            val parent = this.parent as ConstraintLayout
            // Cloning copies the constraints of every child, so only this view's entries change
            // when the set is applied.
            val constraintSet = ConstraintSet()
            constraintSet.clone(parent)
            constraintSet.constrainWidth(this.id, it.width)
            constraintSet.constrainHeight(this.id, it.height)
            // Id 0 is the parent here. The view is pinned to the parent's top with the given
            // margin and, through the next two lines, to both sides, which centres it horizontally
            // at the given width.
            constraintSet.connect(this.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, it.topMargin)
            constraintSet.connect(this.id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)
            constraintSet.connect(this.id, ConstraintSet.LEFT, 0, ConstraintSet.LEFT)
            parent.setConstraintSet(constraintSet)
            constraintSet.applyTo(parent)
        }
    }
}

/**
 * Installs a vertical, non-reversed LinearLayoutManager before the adapter. A null adapter changes
 * nothing.
 */
@BindingAdapter("ex:relative_video_adapter")
fun RecyclerView.bindRelativeVideoAdapter(adapter: RelativeVideoAdapter?) {
    adapter?.let {
        this.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        this.adapter = it
    }
}

@BindingAdapter("ex:relative_song_adapter")
fun RecyclerView.bindRelativeSongAdapter(adapter: RelativeSongAdapter?) {
    adapter?.let {
        this.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        this.adapter = it
    }
}

/**
 * Replaces the adapter's whole list and redraws every row; a null list keeps the old rows. The
 * cast throws if the adapter is not already a RelativeSongAdapter.
 */
@BindingAdapter("ex:relative_song_list")
fun RecyclerView.bindRelativeSongs(relativeSongList: List<RelativeSongInfo>?) {
    relativeSongList?.let {
        val adapter = this.adapter as RelativeSongAdapter
        adapter.items.clear()
        adapter.items.addAll(it)
        adapter.notifyDataSetChanged()
    }
}

/**
 * Same replace-and-redraw as the song list. The cast fails unless a RelativeVideoAdapter was bound
 * first.
 */
@BindingAdapter("ex:relative_video_list")
fun RecyclerView.bindRelativeVideos(relativeMVInfoList: List<RelativeMVInfo>?) {
    relativeMVInfoList?.let {
        val adapter = this.adapter as RelativeVideoAdapter
        adapter.items.clear()
        adapter.items.addAll(it)
        adapter.notifyDataSetChanged()
    }
}

@BindingAdapter("ex:resolution_adapter")
fun RecyclerView.bindResolutionAdapter(adapter: ResolutionAdapter?) {
    adapter?.let {
        this.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        this.adapter = it
    }
}

/**
 * true makes a full-width bottom panel: the top constraint is cleared, the view is anchored to the
 * bottom and its height wraps content. false makes a side panel 250 dp wide and as tall as the
 * parent: the left constraint is cleared and the view is anchored to the right edge.
 */
@BindingAdapter("ex:resolution_bg_ll")
fun View.bindResolutionBackground(fullScreen: Boolean?) {
    MLog.d("DataBindingExt", "setResolutionBGLayoutParams $fullScreen")
    fullScreen?.let {
        Handler(Looper.getMainLooper()).post {
            val parent = this.parent as ConstraintLayout
            val constraintSet = ConstraintSet()
            constraintSet.clone(parent)
            if (it) {
                constraintSet.constrainWidth(this.id, ViewGroup.LayoutParams.MATCH_PARENT)
                constraintSet.constrainHeight(this.id, ConstraintSet.WRAP_CONTENT)
                constraintSet.clear(this.id, ConstraintSet.TOP)
                constraintSet.connect(this.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0)
                constraintSet.connect(this.id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0)
                constraintSet.connect(this.id, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0)
            } else {
                constraintSet.constrainWidth(this.id, ConvertUtils.dp2px(250F))
                constraintSet.constrainHeight(this.id, ViewGroup.LayoutParams.MATCH_PARENT)
                constraintSet.clear(this.id, ConstraintSet.LEFT)
                constraintSet.connect(this.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
                constraintSet.connect(this.id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)
                constraintSet.connect(this.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            }
            parent.setConstraintSet(constraintSet)
            constraintSet.applyTo(parent)
        }

    }
}

/**
 * The receiver and the cast are both null-tolerant, so a missing or different adapter is silently
 * ignored instead of throwing.
 */
@BindingAdapter("ex:resolution_list")
fun RecyclerView?.bindResolutions(resolutionList: List<ResolutionListInfo>?) {
    resolutionList?.let {
        val adapter = this?.adapter as? ResolutionAdapter
        adapter?.let { a ->
            a.items.clear()
            a.items.addAll(it)
            a.notifyDataSetChanged()
        }

    }
}
