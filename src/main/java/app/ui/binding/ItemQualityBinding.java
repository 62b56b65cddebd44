/*
 * Binds an already inflated quality row, a RelativeLayout holding a quality text and two icons,
 * and keeps a field for each. There is no inflate method. bind checks the children in order and
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class ItemQualityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView greenIcon;

  @NonNull
  public final TextView itemQuality;

  @NonNull
  public final ImageView itemSelectedIcon;

  public ItemQualityBinding(@NonNull RelativeLayout root, @NonNull ImageView greenIcon,
      @NonNull TextView itemQuality, @NonNull ImageView itemSelectedIcon) {
    this.root = root;
    this.greenIcon = greenIcon;
    this.itemQuality = itemQuality;
    this.itemSelectedIcon = itemSelectedIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemQualityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    // For a row lacking item_quality, the break happens with id set to ResourceIds.item_quality,
    // and getResourceName below turns it into the name in the message.
    missingId: {
      id = ResourceIds.green_icon;
      ImageView greenIcon = rootView.findViewById(id);
      if (greenIcon == null) {
        break missingId;
      }

      id = ResourceIds.item_quality;
      TextView itemQuality = rootView.findViewById(id);
      if (itemQuality == null) {
        break missingId;
      }

      id = ResourceIds.item_selected_icon;
      ImageView itemSelectedIcon = rootView.findViewById(id);
      if (itemSelectedIcon == null) {
        break missingId;
      }

      // The cast requires the row root to be a RelativeLayout.
      return new ItemQualityBinding((RelativeLayout) rootView, greenIcon, itemQuality,
          itemSelectedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
