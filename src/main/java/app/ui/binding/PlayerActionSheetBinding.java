/*
 * Holds typed references to the views of the player_action_sheet layout. inflate inflates that
 * layout, may attach it to a parent, and hands the root to bind. bind looks up each view by ID
 * under the root and throws if any of the thirteen required ones is missing. Otherwise it passes
 * the views to the constructor along with the root cast to ConstraintLayout. Only the Space lookup
 * accepts null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class PlayerActionSheetBinding implements ViewBinding {
    public final ImageView actionSheetBgImage;
    public final LinearLayout actionSheetBottom;
    public final TextView actionSheetBottomText;
    public final TextView actionSheetDescripMain;
    public final TextView actionSheetDescripSub;
    public final ImageView actionSheetImage;
    /**
     * Required RecyclerView. bind checks only that it exists; adapters and layout managers are not
     * set by this class.
     */
    public final RecyclerView actionSheetList;
    public final ImageView actionSheetMagicColor;
    /**
     * Plain View, required. bind checks only that it exists, not its type.
     */
    public final View dividerLine;
    public final Guideline guidelineFirst;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineSecond;
    /**
     * The inflated root, cast to ConstraintLayout when bind constructs the binding; that cast runs
     * only after every required lookup has succeeded.
     */
    public final ConstraintLayout rootView;
    /**
     * Comes from androidx.legacy.widget, not android.widget. The cast in bind requires the layout
     * element to be that class. It may be null, because this lookup is unchecked.
     */
    public final Space space;

    /**
     * Stores arguments unchanged with no checks. Several share a type (four Guidelines, four
     * ImageViews, three TextViews), so argument order must follow this parameter list exactly; a
     * swap still compiles.
     */
    public PlayerActionSheetBinding(ConstraintLayout rootView, ImageView actionSheetBgImage, LinearLayout actionSheetBottom, TextView actionSheetBottomText, TextView actionSheetDescripMain, TextView actionSheetDescripSub, ImageView actionSheetImage, RecyclerView actionSheetList, ImageView actionSheetMagicColor, View dividerLine, Guideline guidelineFirst, Guideline guidelineLeft, Guideline guidelineRight, Guideline guidelineSecond, Space space) {
        this.rootView = rootView;
        this.actionSheetBgImage = actionSheetBgImage;
        this.actionSheetBottom = actionSheetBottom;
        this.actionSheetBottomText = actionSheetBottomText;
        this.actionSheetDescripMain = actionSheetDescripMain;
        this.actionSheetDescripSub = actionSheetDescripSub;
        this.actionSheetImage = actionSheetImage;
        this.actionSheetList = actionSheetList;
        this.actionSheetMagicColor = actionSheetMagicColor;
        this.dividerLine = dividerLine;
        this.guidelineFirst = guidelineFirst;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineSecond = guidelineSecond;
        this.space = space;
    }

    /**
     * Covariant return type lets callers use the root as a ConstraintLayout without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates against parent for layout params but attaches only through the explicit addView,
     * and only when attachToParent is true. In that case parent must be non-null. bind then runs
     * on the new root either way.
     */
    public static PlayerActionSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.player_action_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required view in a fixed order and stops at the first that is missing. id is set
     * to each required lookup's ID just before the lookup, so the exception below names exactly
     * that view.
     */
    public static PlayerActionSheetBinding bind(View rootView) {
        int id = ResourceIds.action_sheet_bg_image;
        ImageView actionSheetBgImage = (ImageView) rootView.findViewById(ResourceIds.action_sheet_bg_image);
        if (actionSheetBgImage != null) {
            id = ResourceIds.action_sheet_bottom;
            LinearLayout actionSheetBottom = (LinearLayout) rootView.findViewById(ResourceIds.action_sheet_bottom);
            if (actionSheetBottom != null) {
                id = ResourceIds.action_sheet_bottom_text;
                TextView actionSheetBottomText = (TextView) rootView.findViewById(ResourceIds.action_sheet_bottom_text);
                if (actionSheetBottomText != null) {
                    id = ResourceIds.action_sheet_descrip_main;
                    TextView actionSheetDescripMain = (TextView) rootView.findViewById(ResourceIds.action_sheet_descrip_main);
                    if (actionSheetDescripMain != null) {
                        id = ResourceIds.action_sheet_descrip_sub;
                        TextView actionSheetDescripSub = (TextView) rootView.findViewById(ResourceIds.action_sheet_descrip_sub);
                        if (actionSheetDescripSub != null) {
                            id = ResourceIds.action_sheet_image;
                            ImageView actionSheetImage = (ImageView) rootView.findViewById(ResourceIds.action_sheet_image);
                            if (actionSheetImage != null) {
                                id = ResourceIds.action_sheet_list;
                                RecyclerView actionSheetList = (RecyclerView) rootView.findViewById(ResourceIds.action_sheet_list);
                                if (actionSheetList != null) {
                                    id = ResourceIds.action_sheet_magic_color;
                                    ImageView actionSheetMagicColor = (ImageView) rootView.findViewById(ResourceIds.action_sheet_magic_color);
                                    if (actionSheetMagicColor != null) {
                                        id = ResourceIds.divider_line;
                                        View dividerLine = rootView.findViewById(ResourceIds.divider_line);
                                        if (dividerLine != null) {
                                            id = ResourceIds.guideline_first;
                                            Guideline guidelineFirst = (Guideline) rootView.findViewById(ResourceIds.guideline_first);
                                            if (guidelineFirst != null) {
                                                id = ResourceIds.guideline_left;
                                                Guideline guidelineLeft = (Guideline) rootView.findViewById(ResourceIds.guideline_left);
                                                if (guidelineLeft != null) {
                                                    id = ResourceIds.guideline_right;
                                                    Guideline guidelineRight = (Guideline) rootView.findViewById(ResourceIds.guideline_right);
                                                    if (guidelineRight != null) {
                                                        id = ResourceIds.guideline_second;
                                                        Guideline guidelineSecond = (Guideline) rootView.findViewById(ResourceIds.guideline_second);
                                                        if (guidelineSecond != null) {
                                                            // Optional view, may be null
                                                            Space space = (Space) rootView.findViewById(ResourceIds.space);
                                                            // The cast of rootView happens only here, so a root
                                                            // that is not a ConstraintLayout fails with
                                                            // ClassCastException after all lookups succeed.
                                                            return new PlayerActionSheetBinding((ConstraintLayout) rootView, actionSheetBgImage, actionSheetBottom, actionSheetBottomText, actionSheetDescripMain, actionSheetDescripSub, actionSheetImage, actionSheetList, actionSheetMagicColor, dividerLine, guidelineFirst, guidelineLeft, guidelineRight, guidelineSecond, space);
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
        // Reached when a required lookup returns null. id holds that lookup's ID, and
        // getResourceName turns it into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
