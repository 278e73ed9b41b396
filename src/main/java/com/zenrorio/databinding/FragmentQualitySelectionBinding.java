/*
 * Binds fragment_quality_selection. bind uses the root itself as the container field and looks up
 * two children by id: the LinearLayout quality_button_container and the TextView title_switcher.
 * It throws NullPointerException naming the first child not found. Both inflate overloads end in
 * bind, so the same checks apply however the tree was built.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentQualitySelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so container and getRoot() return one and the same
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout qualityButtonContainer;

  @NonNull
  public final TextView titleSwitcher;

  private FragmentQualitySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout qualityButtonContainer,
      @NonNull TextView titleSwitcher) {
    this.rootView = rootView;
    this.container = container;
    this.qualityButtonContainer = qualityButtonContainer;
    this.titleSwitcher = titleSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQualitySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQualitySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quality_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQualitySelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // container comes from casting the root, not from an id lookup, so it can never be the
      // reported missing view; a root that is not a ConstraintLayout fails here before any child
      // is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.quality_button_container;
      LinearLayout qualityButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityButtonContainer == null) {
        break missingId;
      }

      id = R.id.title_switcher;
      TextView titleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitcher == null) {
        break missingId;
      }

      return new FragmentQualitySelectionBinding((ConstraintLayout) rootView, container,
          qualityButtonContainer, titleSwitcher);
    }
    // For example, an absent title_switcher produces a message ending in ":id/title_switcher".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
