/*
 * Binds the profile_detail layout, a LinearLayout root with two required AppCompatTextViews,
 * `detailText` and `detailTitle`. Besides the `inflate` path,
 * `ProfileCardLargeDetailedBinding.bind` calls `bind` directly on each of its detail children. So
 * a view passed in from there must also be a LinearLayout with both ids beneath it, or its
 * exception stops the outer binding.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ProfileDetailBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in `bind`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView detailTitle;

  private ProfileDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView detailText, @NonNull AppCompatTextView detailTitle) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.detailTitle = detailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is false so the LinearLayout root itself is returned and can be bound.
    View root = inflater.inflate(R.layout.profile_detail, parent, false);
    // Requires a non-null `parent` when `attachToParent` is true, or `addView` throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks detail_text before detail_title, so if both are absent only detail_text is reported.
   */
  @NonNull
  public static ProfileDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.detail_text;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detail_title;
      AppCompatTextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException even with both children
      // present.
      return new ProfileDetailBinding((LinearLayout) rootView, detailText, detailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
