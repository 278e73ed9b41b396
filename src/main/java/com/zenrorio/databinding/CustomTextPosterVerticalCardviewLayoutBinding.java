/*
 * Binds custom_text_poster_vertical_cardview_layout, an ImageCardView tree with the same four
 * required children as the horizontal poster card: badge, info field, main image and title text.
 * inflate produces the tree and defers to bind. bind resolves the children in that fixed order and
 * constructs the holder only after every lookup succeeds; otherwise it throws, naming the first id
 * it could not find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class CustomTextPosterVerticalCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomTextPosterVerticalCardviewLayoutBinding(@NonNull ImageCardView rootView,
      @NonNull AppCompatTextView badge, @NonNull NonOverlappingRelativeLayout infoField,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.badge = badge;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextPosterVerticalCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextPosterVerticalCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument supplies layout params only. Adding to parent happens afterward, and
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_text_poster_vertical_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextPosterVerticalCardviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the shared failure path below name the exact
      // view that was missing.
      id = R.id.badge;
      AppCompatTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.info_field;
      // The assignment type acts as a check: if the id resolves to a view that is not a
      // NonOverlappingRelativeLayout, a ClassCastException is thrown here.
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be an ImageCardView; the cast throws ClassCastException otherwise.
      return new CustomTextPosterVerticalCardviewLayoutBinding((ImageCardView) rootView, badge,
          infoField, mainImage, titleText);
    }
    // getResourceName yields a package:id/entry string. If title_text alone were missing, the
    // message would end in id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
