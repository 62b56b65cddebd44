/*
 * Holds typed references to the views of the music_player_activity layout, whose root is a
 * PlayerFrameLayout. The one-argument inflate delegates with a null parent and no attach. Both
 * inflate paths end in bind, which finds each view by ID and throws naming the first required one
 * that is missing. Every ID lookup is required. frameLayout is not looked up; it is the root
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.tabs.TabLayout;
import com.tencent.qqmusiclite.activity.player.PlayerFrameLayout;

public final class PlayerActivityBinding implements ViewBinding {
    public final ImageView backButton;
    public final Button childModeButton;
    /**
     * Same object as rootView when built through bind, which fills it by casting the root instead
     * of by an ID lookup.
     */
    public final PlayerFrameLayout frameLayout;
    public final RelativeLayout mainLayout;
    public final ImageView magicColorBackground;
    public final ImageView playerBlurAlbumBackground;
    public final PlayerFrameLayout rootView;
    public final ImageView shareButton;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    /**
     * Stores arguments unchanged. playerBlurAlbumBackground comes before magicColorBackground
     * here, the reverse of field declaration order. Both are ImageViews, so a swapped call
     * compiles but crosses the two fields.
     */
    public PlayerActivityBinding(PlayerFrameLayout rootView, ImageView backButton, Button childModeButton, PlayerFrameLayout frameLayout, RelativeLayout mainLayout, ImageView playerBlurAlbumBackground, ImageView magicColorBackground, ImageView shareButton, TabLayout tabLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.childModeButton = childModeButton;
        this.frameLayout = frameLayout;
        this.mainLayout = mainLayout;
        this.playerBlurAlbumBackground = playerBlurAlbumBackground;
        this.magicColorBackground = magicColorBackground;
        this.shareButton = shareButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Covariant return lets callers use the root as a PlayerFrameLayout directly.
     */
    @Override
    public PlayerFrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so no layout params are generated for the root. addView is never
     * reached, because attachToParent is false.
     */
    public static PlayerActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it directly
     * before binding.
     */
    public static PlayerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.music_player_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks required views in a fixed order and sets id before each lookup, so the exception
     * names the first missing one.
     */
    public static PlayerActivityBinding bind(View rootView) {
        int id = ResourceIds.back;
        ImageView backButton = (ImageView) rootView.findViewById(ResourceIds.back);
        if (backButton != null) {
            id = ResourceIds.child_mode;
            Button childModeButton = (Button) rootView.findViewById(ResourceIds.child_mode);
            if (childModeButton != null) {
                // The cast of the root happens here, after back and child_mode are found. A root
                // that is not a PlayerFrameLayout throws ClassCastException at this point.
                PlayerFrameLayout frameLayout = (PlayerFrameLayout) rootView;
                id = ResourceIds.mainLayout;
                RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(ResourceIds.mainLayout);
                if (mainLayout != null) {
                    id = ResourceIds.player_blur_album_background;
                    ImageView playerBlurAlbumBackground = (ImageView) rootView.findViewById(ResourceIds.player_blur_album_background);
                    if (playerBlurAlbumBackground != null) {
                        id = ResourceIds.player_magic_color_background;
                        ImageView magicColorBackground = (ImageView) rootView.findViewById(ResourceIds.player_magic_color_background);
                        if (magicColorBackground != null) {
                            id = ResourceIds.share;
                            ImageView shareButton = (ImageView) rootView.findViewById(ResourceIds.share);
                            if (shareButton != null) {
                                id = ResourceIds.tabLayout;
                                TabLayout tabLayout = (TabLayout) rootView.findViewById(ResourceIds.tabLayout);
                                if (tabLayout != null) {
                                    id = ResourceIds.viewPager2;
                                    ViewPager2 viewPager = (ViewPager2) rootView.findViewById(ResourceIds.viewPager2);
                                    if (viewPager != null) {
                                        // Reached only when all required views were found.
                                        // rootView and frameLayout are passed as the same object.
                                        return new PlayerActivityBinding((PlayerFrameLayout) rootView, backButton, childModeButton, frameLayout, mainLayout, playerBlurAlbumBackground, magicColorBackground, shareButton, tabLayout, viewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed required check. getResourceName turns id into a readable name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
