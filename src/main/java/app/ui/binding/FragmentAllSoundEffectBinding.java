/*
 * Inflates or binds a screen whose LinearLayout root holds a back image, a make-effect text, a
 * TabLayout and a ViewPager2, and exposes each as a field. inflate builds the views and forwards
 * them to bind. bind looks up the four children in order and throws a NullPointerException naming
 * the first absent id. This class does not connect the tabs to the pager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class FragmentAllSoundEffectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView makeEffect;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentAllSoundEffectBinding(@NonNull LinearLayout root, @NonNull ImageView back,
      @NonNull TextView makeEffect, @NonNull TabLayout tab, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.back = back;
    this.makeEffect = makeEffect;
    this.tab = tab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAllSoundEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent. The optional
    // addView afterwards attaches it and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_all_sound_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllSoundEffectBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that could not be found.
    int id;
    missingId: {
      id = ResourceIds.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.make_effect;
      TextView makeEffect = rootView.findViewById(id);
      if (makeEffect == null) {
        break missingId;
      }

      id = ResourceIds.tab;
      TabLayout tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      // The field is named viewPager, but the resource looked up is ResourceIds.viewpager, so a
      // missing pager is reported under that name.
      id = ResourceIds.viewpager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException here.
      return new FragmentAllSoundEffectBinding((LinearLayout) rootView, back, makeEffect, tab,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
