/*
 * Holds typed references to the views of the play_song_fragment layout, so callers reach them as
 * fields instead of calling findViewById again. A caller either uses inflate, which inflates the
 * layout, may attach it to a parent, and then binds it, or calls bind on a root that is already
 * inflated. bind looks up each view by resource ID under that root in a fixed order and passes the
 * results to the constructor. A missing required view aborts binding with an exception that names
 * its ID, while six lookups accept null. Past construction the binding holds only final references
 * and does no further work.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.bribetro.ui.SingleLyricView;
import com.tencent.qqmusiclite.ui.seekbar.QQMusicSeekBar;

public final class PlaySongFragmentBinding implements ViewBinding {
    /**
     * Required, and the first lookup bind makes, so a root without it fails before anything else
     * is examined.
     */
    public final ConstraintLayout bottomControlPanel;
    /**
     * Not a view but a nested binding. bind finds the view with ID bottomTips, checks only that it
     * exists, and then builds this object from it with FreeListenTipsBinding.bind.
     */
    public final FreeListenTipsBinding bottomTips;
    /**
     * Required TextView; bind fails if the layout lacks it.
     */
    public final TextView commentNumTv;
    /**
     * Required android.widget.Space. The cast in bind expects that class, so the layout element
     * must be one.
     */
    public final Space commentSpace;
    /**
     * Both image guidelines are required even though they only position other views. Removing one
     * from the layout makes bind throw.
     */
    public final Guideline guidelineImageLeft;
    public final Guideline guidelineImageRight;
    /**
     * Required; it is the last panel view looked up before the first optional one.
     */
    public final AppCompatImageView panelCast;
    /**
     * May be null, because bind stores whatever findViewById returns here without a check. Test it
     * before use.
     */
    public final AppCompatImageView panelClockSet;
    public final AppCompatImageView panelComment;
    public final AppCompatImageView panelDownload;
    /**
     * Required ConstraintLayout found by ID. It is a separate view from rootView.
     */
    public final ConstraintLayout panelGroup;
    public final AppCompatImageView panelMore;
    /**
     * May be null; bind does not check this lookup.
     */
    public final AppCompatImageView panelSoundEffect;
    /**
     * Plain View that may be null; bind looks it up without a check or a cast.
     */
    public final View progressCenter;
    /**
     * The inflated root, cast to ConstraintLayout in bind and returned by getRoot.
     */
    public final ConstraintLayout rootView;
    /**
     * Refers to the same object as rootView. bind fills it by casting rootView itself, not by an
     * ID lookup, so there is no separate media view.
     */
    public final ConstraintLayout rootViewMedia;
    public final AppCompatImageView songControlNext;
    public final AppCompatImageView songControlPlay;
    /**
     * Required LottieAnimationView; the cast in bind requires the layout element to be of that
     * class.
     */
    public final LottieAnimationView songControlPlayAnimate;
    public final AppCompatImageView songControlPlayList;
    public final AppCompatImageView songControlPlayMode;
    public final AppCompatImageView songControlPre;
    public final AppCompatImageView songFavor;
    /**
     * Required SingleLyricView; bind fails if it is missing and throws ClassCastException if the
     * element is another class.
     */
    public final SingleLyricView songLyric;
    public final AppCompatTextView songName;
    public final LinearLayoutCompat songNameWrapper;
    public final AppCompatImageView songPic;
    /**
     * May be null; bind looks it up without a check.
     */
    public final AppCompatImageView songPicAnim;
    /**
     * Required QQMusicSeekBar; the lookup is checked and cast to that class.
     */
    public final QQMusicSeekBar songProgressBar;
    /**
     * Plain ImageView that may be null, unlike the AppCompatImageView fields around it, which are
     * all required.
     */
    public final ImageView songQuality;
    public final AppCompatImageView songSick;
    public final AppCompatTextView songSinger;
    /**
     * May be null. songSinger is required, but this LinearLayoutCompat is not checked.
     */
    public final LinearLayoutCompat songSingerWrapper;
    public final TextView timeStamp;
    public final TextView timeTotal;
    /**
     * These guideline fields are all required and are looked up in the order declared here. Their
     * names are used as they stand.
     */
    public final Guideline verticalGuideline008;
    public final Guideline verticalGuideline058;
    public final Guideline verticalGuideline092;
    public final Guideline verticalGuideline6972;
    public final Guideline verticalGuideline942;
    public final Guideline verticalGuideline9473;
    /**
     * The eight Space fields are all required and are the last lookups bind makes, from
     * vertical_margin_1 through vertical_margin_8.
     */
    public final Space verticalMargin1;
    public final Space verticalMargin2;
    public final Space verticalMargin3;
    public final Space verticalMargin4;
    public final Space verticalMargin5;
    public final Space verticalMargin6;
    public final Space verticalMargin7;
    public final Space verticalMargin8;

    /**
     * Stores every argument unchanged and performs no checks of its own; bind enforces which views
     * are non-null before calling it. Many parameters share a type (six Guideline, eight Space,
     * many AppCompatImageView), so swapping two arguments still compiles and points a field at the
     * wrong view. Keep every call in step with this parameter order.
     */
    public PlaySongFragmentBinding(ConstraintLayout rootView, ConstraintLayout bottomControlPanel, FreeListenTipsBinding bottomTips, TextView commentNumTv, Space commentSpace, Guideline guidelineImageLeft, Guideline guidelineImageRight, AppCompatImageView panelCast, AppCompatImageView panelClockSet, AppCompatImageView panelComment, AppCompatImageView panelDownload, ConstraintLayout panelGroup, AppCompatImageView panelMore, AppCompatImageView panelSoundEffect, ConstraintLayout rootViewMedia, View progressCenter, AppCompatImageView songControlNext, AppCompatImageView songControlPlay, LottieAnimationView songControlPlayAnimate, AppCompatImageView songControlPlayList, AppCompatImageView songControlPlayMode, AppCompatImageView songControlPre, AppCompatImageView songFavor, SingleLyricView songLyric, AppCompatTextView songName, LinearLayoutCompat songNameWrapper, AppCompatImageView songPic, AppCompatImageView songPicAnim, QQMusicSeekBar songProgressBar, ImageView songQuality, AppCompatImageView songSick, AppCompatTextView songSinger, LinearLayoutCompat songSingerWrapper, TextView timeStamp, TextView timeTotal, Guideline verticalGuideline008, Guideline verticalGuideline058, Guideline verticalGuideline092, Guideline verticalGuideline6972, Guideline verticalGuideline942, Guideline verticalGuideline9473, Space verticalMargin1, Space verticalMargin2, Space verticalMargin3, Space verticalMargin4, Space verticalMargin5, Space verticalMargin6, Space verticalMargin7, Space verticalMargin8) {
        this.rootView = rootView;
        this.bottomControlPanel = bottomControlPanel;
        this.bottomTips = bottomTips;
        this.commentNumTv = commentNumTv;
        this.commentSpace = commentSpace;
        this.guidelineImageLeft = guidelineImageLeft;
        this.guidelineImageRight = guidelineImageRight;
        this.panelCast = panelCast;
        this.panelClockSet = panelClockSet;
        this.panelComment = panelComment;
        this.panelDownload = panelDownload;
        this.panelGroup = panelGroup;
        this.panelMore = panelMore;
        this.panelSoundEffect = panelSoundEffect;
        // When built through bind, this and rootView receive the same object.
        this.rootViewMedia = rootViewMedia;
        this.progressCenter = progressCenter;
        this.songControlNext = songControlNext;
        this.songControlPlay = songControlPlay;
        this.songControlPlayAnimate = songControlPlayAnimate;
        this.songControlPlayList = songControlPlayList;
        this.songControlPlayMode = songControlPlayMode;
        this.songControlPre = songControlPre;
        this.songFavor = songFavor;
        // The order of these assignments has no effect; each field is final and is written exactly
        // once here.
        this.songLyric = songLyric;
        this.songName = songName;
        this.songNameWrapper = songNameWrapper;
        this.songPic = songPic;
        this.songPicAnim = songPicAnim;
        this.songProgressBar = songProgressBar;
        this.songQuality = songQuality;
        this.songSick = songSick;
        this.songSinger = songSinger;
        this.songSingerWrapper = songSingerWrapper;
        this.timeStamp = timeStamp;
        this.timeTotal = timeTotal;
        this.verticalGuideline008 = verticalGuideline008;
        this.verticalGuideline058 = verticalGuideline058;
        this.verticalGuideline092 = verticalGuideline092;
        this.verticalGuideline6972 = verticalGuideline6972;
        this.verticalGuideline942 = verticalGuideline942;
        this.verticalGuideline9473 = verticalGuideline9473;
        this.verticalMargin1 = verticalMargin1;
        this.verticalMargin2 = verticalMargin2;
        this.verticalMargin3 = verticalMargin3;
        this.verticalMargin4 = verticalMargin4;
        this.verticalMargin5 = verticalMargin5;
        this.verticalMargin6 = verticalMargin6;
        this.verticalMargin7 = verticalMargin7;
        this.verticalMargin8 = verticalMargin8;
    }

    /**
     * Meets the ViewBinding contract with a covariant ConstraintLayout return type, so callers get
     * the root without a cast. It returns rootView, which is the same object as rootViewMedia.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with parent supplied but attachToParent forced to false. The root therefore gets
     * layout params generated from parent without being added to it, and the add happens
     * afterwards through addView only when asked. parent must be non-null when attachToParent is
     * true, or addView throws NullPointerException.
     */
    public static PlaySongFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.play_song_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach. If bind throws for a missing view, the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Walks the view tree under rootView by ID and stops at the first missing required view.
     * Before each required lookup, id is set to that lookup's ID, so when control falls out of the
     * nested ifs the throw names that view. For example, if comment_num_tv is absent, id was just
     * set to it and the message reports its resource name. Later missing views are not reported.
     * Optional lookups leave id alone, because a null from them never reaches the throw.
     */
    public static PlaySongFragmentBinding bind(View rootView) {
        // The initial value matches the first required lookup, so a root missing
        // bottom_control_panel reports that ID.
        int id = ResourceIds.bottom_control_panel;
        ConstraintLayout bottomControlPanel = (ConstraintLayout) rootView.findViewById(ResourceIds.bottom_control_panel);
        if (bottomControlPanel != null) {
            id = ResourceIds.bottomTips;
            View bottomTipsView = rootView.findViewById(ResourceIds.bottomTips);
            if (bottomTipsView != null) {
                // The nested layout is bound here, in the middle of this walk. Any failure inside
                // FreeListenTipsBinding.bind surfaces before the remaining views of this layout
                // are examined.
                FreeListenTipsBinding bottomTips = FreeListenTipsBinding.bind(bottomTipsView);
                id = ResourceIds.comment_num_tv;
                TextView commentNumTv = (TextView) rootView.findViewById(ResourceIds.comment_num_tv);
                if (commentNumTv != null) {
                    id = ResourceIds.comment_space;
                    Space commentSpace = (Space) rootView.findViewById(ResourceIds.comment_space);
                    if (commentSpace != null) {
                        id = ResourceIds.guideline_image_left;
                        Guideline guidelineImageLeft = (Guideline) rootView.findViewById(ResourceIds.guideline_image_left);
                        if (guidelineImageLeft != null) {
                            id = ResourceIds.guideline_image_right;
                            Guideline guidelineImageRight = (Guideline) rootView.findViewById(ResourceIds.guideline_image_right);
                            if (guidelineImageRight != null) {
                                id = ResourceIds.panel_cast;
                                AppCompatImageView panelCast = (AppCompatImageView) rootView.findViewById(ResourceIds.panel_cast);
                                if (panelCast != null) {
                                    // Optional view, may be null
                                    AppCompatImageView panelClockSet = (AppCompatImageView) rootView.findViewById(ResourceIds.panel_clock_set);
                                    // id still holds panel_cast through the optional
                                    // panel_clock_set lookup above and is updated only now, for
                                    // the next required view.
                                    id = ResourceIds.panel_comment;
                                    AppCompatImageView panelComment = (AppCompatImageView) rootView.findViewById(ResourceIds.panel_comment);
                                    if (panelComment != null) {
                                        id = ResourceIds.panel_download;
                                        AppCompatImageView panelDownload = (AppCompatImageView) rootView.findViewById(ResourceIds.panel_download);
                                        if (panelDownload != null) {
                                            id = ResourceIds.panel_group;
                                            ConstraintLayout panelGroup = (ConstraintLayout) rootView.findViewById(ResourceIds.panel_group);
                                            if (panelGroup != null) {
                                                id = ResourceIds.panel_more;
                                                AppCompatImageView panelMore = (AppCompatImageView) rootView.findViewById(ResourceIds.panel_more);
                                                if (panelMore != null) {
                                                    // panel_sound_effect and progress_center are
                                                    // optional like panel_clock_set: there is no null
                                                    // check and no id update, so a layout may omit them.
                                                    AppCompatImageView panelSoundEffect = (AppCompatImageView) rootView.findViewById(ResourceIds.panel_sound_effect);
                                                    // Not a lookup. rootView is cast to ConstraintLayout
                                                    // here, so a root of another type throws
                                                    // ClassCastException at this point, but only after
                                                    // every earlier required view was found.
                                                    ConstraintLayout rootViewMedia = (ConstraintLayout) rootView;
                                                    View progressCenter = rootView.findViewById(ResourceIds.progress_center);
                                                    // From here the walk resumes required lookups, each
                                                    // setting id first and nesting one level deeper when
                                                    // the view is found.
                                                    id = ResourceIds.song_control_next;
                                                    AppCompatImageView songControlNext = (AppCompatImageView) rootView.findViewById(ResourceIds.song_control_next);
                                                    if (songControlNext != null) {
                                                        id = ResourceIds.song_control_play;
                                                        AppCompatImageView songControlPlay = (AppCompatImageView) rootView.findViewById(ResourceIds.song_control_play);
                                                        if (songControlPlay != null) {
                                                            id = ResourceIds.song_control_play_animate;
                                                            LottieAnimationView songControlPlayAnimate = (LottieAnimationView) rootView.findViewById(ResourceIds.song_control_play_animate);
                                                            if (songControlPlayAnimate != null) {
                                                                id = ResourceIds.song_control_play_list;
                                                                AppCompatImageView songControlPlayList = (AppCompatImageView) rootView.findViewById(ResourceIds.song_control_play_list);
                                                                if (songControlPlayList != null) {
                                                                    id = ResourceIds.song_control_play_mode;
                                                                    AppCompatImageView songControlPlayMode = (AppCompatImageView) rootView.findViewById(ResourceIds.song_control_play_mode);
                                                                    if (songControlPlayMode != null) {
                                                                        id = ResourceIds.song_control_pre;
                                                                        AppCompatImageView songControlPre = (AppCompatImageView) rootView.findViewById(ResourceIds.song_control_pre);
                                                                        if (songControlPre != null) {
                                                                            id = ResourceIds.song_favor;
                                                                            AppCompatImageView songFavor = (AppCompatImageView) rootView.findViewById(ResourceIds.song_favor);
                                                                            if (songFavor != null) {
                                                                                id = ResourceIds.song_lyric;
                                                                                SingleLyricView songLyric = (SingleLyricView) rootView.findViewById(ResourceIds.song_lyric);
                                                                                if (songLyric != null) {
                                                                                    id = ResourceIds.song_name;
                                                                                    AppCompatTextView songName = (AppCompatTextView) rootView.findViewById(ResourceIds.song_name);
                                                                                    if (songName != null) {
                                                                                        id = ResourceIds.song_name_wrapper;
                                                                                        LinearLayoutCompat songNameWrapper = (LinearLayoutCompat) rootView.findViewById(ResourceIds.song_name_wrapper);
                                                                                        if (songNameWrapper != null) {
                                                                                            id = ResourceIds.song_pic;
                                                                                            AppCompatImageView songPic = (AppCompatImageView) rootView.findViewById(ResourceIds.song_pic);
                                                                                            if (songPic != null) {
                                                                                                // Optional, so id is not updated here.
                                                                                                // song_progress_bar becomes the reported ID only on
                                                                                                // the next statement.
                                                                                                AppCompatImageView songPicAnim = (AppCompatImageView) rootView.findViewById(ResourceIds.song_pic_anim);
                                                                                                id = ResourceIds.song_progress_bar;
                                                                                                QQMusicSeekBar songProgressBar = (QQMusicSeekBar) rootView.findViewById(ResourceIds.song_progress_bar);
                                                                                                if (songProgressBar != null) {
                                                                                                    // Optional ImageView lookup, stored even when null.
                                                                                                    ImageView songQuality = (ImageView) rootView.findViewById(ResourceIds.song_quality);
                                                                                                    id = ResourceIds.song_sick;
                                                                                                    AppCompatImageView songSick = (AppCompatImageView) rootView.findViewById(ResourceIds.song_sick);
                                                                                                    if (songSick != null) {
                                                                                                        id = ResourceIds.song_singer;
                                                                                                        AppCompatTextView songSinger = (AppCompatTextView) rootView.findViewById(ResourceIds.song_singer);
                                                                                                        if (songSinger != null) {
                                                                                                            // Optional lookup. Note that id still holds
                                                                                                            // song_singer at this point, which is harmless
                                                                                                            // because nothing here can throw.
                                                                                                            LinearLayoutCompat songSingerWrapper = (LinearLayoutCompat) rootView.findViewById(ResourceIds.song_singer_wrapper);
                                                                                                            id = ResourceIds.timeStamp;
                                                                                                            TextView timeStamp = (TextView) rootView.findViewById(ResourceIds.timeStamp);
                                                                                                            if (timeStamp != null) {
                                                                                                                id = ResourceIds.timeTotal;
                                                                                                                TextView timeTotal = (TextView) rootView.findViewById(ResourceIds.timeTotal);
                                                                                                                if (timeTotal != null) {
                                                                                                                    // The guideline and margin lookups below follow the
                                                                                                                    // same required pattern to the end, so the layout
                                                                                                                    // must supply every one of them.
                                                                                                                    id = ResourceIds.vertical_guideline_008;
                                                                                                                    Guideline verticalGuideline008 = (Guideline) rootView.findViewById(ResourceIds.vertical_guideline_008);
                                                                                                                    if (verticalGuideline008 != null) {
                                                                                                                        id = ResourceIds.vertical_guideline_058;
                                                                                                                        Guideline verticalGuideline058 = (Guideline) rootView.findViewById(ResourceIds.vertical_guideline_058);
                                                                                                                        if (verticalGuideline058 != null) {
                                                                                                                            id = ResourceIds.vertical_guideline_092;
                                                                                                                            Guideline verticalGuideline092 = (Guideline) rootView.findViewById(ResourceIds.vertical_guideline_092);
                                                                                                                            if (verticalGuideline092 != null) {
                                                                                                                                id = ResourceIds.vertical_guideline_6972;
                                                                                                                                Guideline verticalGuideline6972 = (Guideline) rootView.findViewById(ResourceIds.vertical_guideline_6972);
                                                                                                                                if (verticalGuideline6972 != null) {
                                                                                                                                    id = ResourceIds.vertical_guideline_942;
                                                                                                                                    Guideline verticalGuideline942 = (Guideline) rootView.findViewById(ResourceIds.vertical_guideline_942);
                                                                                                                                    if (verticalGuideline942 != null) {
                                                                                                                                        id = ResourceIds.vertical_guideline_9473;
                                                                                                                                        Guideline verticalGuideline9473 = (Guideline) rootView.findViewById(ResourceIds.vertical_guideline_9473);
                                                                                                                                        if (verticalGuideline9473 != null) {
                                                                                                                                            // The margins are checked in numeric order. If
                                                                                                                                            // several are missing, the lowest-numbered one is
                                                                                                                                            // reported.
                                                                                                                                            id = ResourceIds.vertical_margin_1;
                                                                                                                                            Space verticalMargin1 = (Space) rootView.findViewById(ResourceIds.vertical_margin_1);
                                                                                                                                            if (verticalMargin1 != null) {
                                                                                                                                                id = ResourceIds.vertical_margin_2;
                                                                                                                                                Space verticalMargin2 = (Space) rootView.findViewById(ResourceIds.vertical_margin_2);
                                                                                                                                                if (verticalMargin2 != null) {
                                                                                                                                                    id = ResourceIds.vertical_margin_3;
                                                                                                                                                    Space verticalMargin3 = (Space) rootView.findViewById(ResourceIds.vertical_margin_3);
                                                                                                                                                    if (verticalMargin3 != null) {
                                                                                                                                                        id = ResourceIds.vertical_margin_4;
                                                                                                                                                        Space verticalMargin4 = (Space) rootView.findViewById(ResourceIds.vertical_margin_4);
                                                                                                                                                        if (verticalMargin4 != null) {
                                                                                                                                                            id = ResourceIds.vertical_margin_5;
                                                                                                                                                            Space verticalMargin5 = (Space) rootView.findViewById(ResourceIds.vertical_margin_5);
                                                                                                                                                            if (verticalMargin5 != null) {
                                                                                                                                                                id = ResourceIds.vertical_margin_6;
                                                                                                                                                                Space verticalMargin6 = (Space) rootView.findViewById(ResourceIds.vertical_margin_6);
                                                                                                                                                                if (verticalMargin6 != null) {
                                                                                                                                                                    id = ResourceIds.vertical_margin_7;
                                                                                                                                                                    Space verticalMargin7 = (Space) rootView.findViewById(ResourceIds.vertical_margin_7);
                                                                                                                                                                    if (verticalMargin7 != null) {
                                                                                                                                                                        id = ResourceIds.vertical_margin_8;
                                                                                                                                                                        Space verticalMargin8 = (Space) rootView.findViewById(ResourceIds.vertical_margin_8);
                                                                                                                                                                        if (verticalMargin8 != null) {
                                                                                                                                                                            // Reached only when every required lookup succeeded.
                                                                                                                                                                            // rootView is cast again for the root argument,
                                                                                                                                                                            // giving the same object as rootViewMedia. The
                                                                                                                                                                            // arguments follow the constructor's parameter
                                                                                                                                                                            // order, which places rootViewMedia before
                                                                                                                                                                            // progressCenter, the reverse of their field
                                                                                                                                                                            // declaration order.
                                                                                                                                                                            return new PlaySongFragmentBinding((ConstraintLayout) rootView, bottomControlPanel, bottomTips, commentNumTv, commentSpace, guidelineImageLeft, guidelineImageRight, panelCast, panelClockSet, panelComment, panelDownload, panelGroup, panelMore, panelSoundEffect, rootViewMedia, progressCenter, songControlNext, songControlPlay, songControlPlayAnimate, songControlPlayList, songControlPlayMode, songControlPre, songFavor, songLyric, songName, songNameWrapper, songPic, songPicAnim, songProgressBar, songQuality, songSick, songSinger, songSingerWrapper, timeStamp, timeTotal, verticalGuideline008, verticalGuideline058, verticalGuideline092, verticalGuideline6972, verticalGuideline942, verticalGuideline9473, verticalMargin1, verticalMargin2, verticalMargin3, verticalMargin4, verticalMargin5, verticalMargin6, verticalMargin7, verticalMargin8);
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed required check, since each failing if falls through to here.
        // getResourceName turns the numeric id into the full resource name for the message, so the
        // error identifies the view that is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
