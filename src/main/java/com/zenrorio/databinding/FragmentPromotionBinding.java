/*
 * Binds the fragment_promotion layout. inflate creates the tree from R.layout.fragment_promotion.
 * bind then resolves four required children: a close button, a description TextView, a FrameLayout
 * and a promotion ImageView. It stores them with the ConstraintLayout root in final fields, so
 * each view is looked up once and the fields are never null afterwards.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView promotionImage;

  private FragmentPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull TextView description,
      @NonNull FrameLayout frameLayout, @NonNull ImageView promotionImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.frameLayout = frameLayout;
    this.promotionImage = promotionImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params;
    // attaching happens only through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Lookups run in the order close_button, description, frameLayout, promotion_image; if both
      // description and promotion_image are absent, only description is reported, because the
      // block exits at the first failure.
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.promotion_image;
      ImageView promotionImage = ViewBindings.findChildViewById(rootView, id);
      if (promotionImage == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root class shows up as
      // ClassCastException rather than as a missing-view message.
      return new FragmentPromotionBinding((ConstraintLayout) rootView, closeButton, description,
          frameLayout, promotionImage);
    }
    // For a missing promotion_image, this yields a name ending in ":id/promotion_image", which is
    // appended to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
