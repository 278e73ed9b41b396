/*
 * Binds the lb_guidance layout: a FrameLayout root containing a CustomGuidedRelativeLayout
 * container, three TextViews for breadcrumb, title and description, an ImageView icon and a
 * ProgressBar. Both inflate overloads build the tree detached from the parent, optionally add it,
 * and pass the root to bind. bind looks up the six children in a fixed order and stops at the
 * first missing one, throwing with that view's resource name. Only when all six are found is the
 * holder created, so every public field is non-null afterwards.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.ralnora.pages.helpers.CustomGuidedRelativeLayout;

public final class LbGuidanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView guidanceBreadcrumb;

  /**
   * Typed as the app's own layout class, so the view with this id must be a
   * CustomGuidedRelativeLayout, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomGuidedRelativeLayout guidanceContainer;

  @NonNull
  public final TextView guidanceDescription;

  @NonNull
  public final ImageView guidanceIcon;

  @NonNull
  public final TextView guidanceTitle;

  @NonNull
  public final ProgressBar progressBar;

  private LbGuidanceBinding(@NonNull FrameLayout rootView, @NonNull TextView guidanceBreadcrumb,
      @NonNull CustomGuidedRelativeLayout guidanceContainer,
      @NonNull TextView guidanceDescription, @NonNull ImageView guidanceIcon,
      @NonNull TextView guidanceTitle, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.guidanceBreadcrumb = guidanceBreadcrumb;
    this.guidanceContainer = guidanceContainer;
    this.guidanceDescription = guidanceDescription;
    this.guidanceIcon = guidanceIcon;
    this.guidanceTitle = guidanceTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LbGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience for the case with no parent: the root gets no layout params from a parent and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lb_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbGuidanceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.guidance_breadcrumb;
      // findChildViewById returns the found view cast to the target type, so a view of the wrong
      // type with the right id fails at this assignment rather than later.
      TextView guidanceBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (guidanceBreadcrumb == null) {
        break missingId;
      }

      id = R.id.guidance_container;
      CustomGuidedRelativeLayout guidanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (guidanceContainer == null) {
        break missingId;
      }

      id = R.id.guidance_description;
      TextView guidanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (guidanceDescription == null) {
        break missingId;
      }

      id = R.id.guidance_icon;
      ImageView guidanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (guidanceIcon == null) {
        break missingId;
      }

      id = R.id.guidance_title;
      TextView guidanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidanceTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting rootView assumes bind received the FrameLayout root; binding any other view type
      // throws ClassCastException.
      return new LbGuidanceBinding((FrameLayout) rootView, guidanceBreadcrumb, guidanceContainer,
          guidanceDescription, guidanceIcon, guidanceTitle, progressBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
