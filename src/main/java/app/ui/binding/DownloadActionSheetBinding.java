/*
 * Inflates or binds the download action sheet layout and keeps typed references to its download
 * text, list and tips text. bind looks up those three children by id and throws with the name of
 * the first missing one. actionSheetLayout needs no lookup, because it is the root LinearLayout
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class DownloadActionSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView downloadActionSheetDownload;

  /**
   * Refers to the same object as root, since bind fills both from rootView.
   */
  @NonNull
  public final LinearLayout actionSheetLayout;

  @NonNull
  public final RecyclerView downloadActionSheetList;

  @NonNull
  public final TextView downloadTips;

  public DownloadActionSheetBinding(@NonNull LinearLayout root,
      @NonNull TextView downloadActionSheetDownload, @NonNull LinearLayout actionSheetLayout,
      @NonNull RecyclerView downloadActionSheetList, @NonNull TextView downloadTips) {
    this.root = root;
    this.downloadActionSheetDownload = downloadActionSheetDownload;
    this.actionSheetLayout = actionSheetLayout;
    this.downloadActionSheetList = downloadActionSheetList;
    this.downloadTips = downloadTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DownloadActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent. When
    // attachToParent is true, the root is added to parent afterwards, and parent then must not be
    // null.
    View root = inflater.inflate(LayoutIds.download_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadActionSheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    // Children are checked in a fixed order, so if both the list and the tips are absent, the
    // exception names download_action_sheet_list, the first one reached.
    missingId: {
      id = ResourceIds.download_action_sheet_download;
      TextView downloadActionSheetDownload = rootView.findViewById(id);
      if (downloadActionSheetDownload == null) {
        break missingId;
      }

      // No id is looked up here, so this step cannot break; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout actionSheetLayout = (LinearLayout) rootView;

      id = ResourceIds.download_action_sheet_list;
      RecyclerView downloadActionSheetList = rootView.findViewById(id);
      if (downloadActionSheetList == null) {
        break missingId;
      }

      id = ResourceIds.download_tips;
      TextView downloadTips = rootView.findViewById(id);
      if (downloadTips == null) {
        break missingId;
      }

      return new DownloadActionSheetBinding((LinearLayout) rootView, downloadActionSheetDownload,
          actionSheetLayout, downloadActionSheetList, downloadTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
