/*
 * Gives typed access to the three required children of the
 * search_catchup_horizontal_image_view_card layout, whose root is an ImageCardView. inflate
 * creates the view and delegates to bind, which looks up info_field, info_text and main_image in
 * that order and builds the binding only when all three are found. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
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

public final class SearchCatchupHorizontalImageViewCardBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatImageView mainImage;

  private SearchCatchupHorizontalImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatImageView mainImage) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.infoText = infoText;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCatchupHorizontalImageViewCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, so the root's
    // own layout attributes are not turned into params; the caller sets them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCatchupHorizontalImageViewCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_catchup_horizontal_image_view_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCatchupHorizontalImageViewCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw with id
    // still set to the lookup that failed, e.g. R.id.main_image if only the image is absent.
    missingId: {
      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // The root cast to ImageCardView happens only after all children are found, so a missing
      // child is reported before a wrong root type.
      return new SearchCatchupHorizontalImageViewCardBinding((ImageCardView) rootView, infoField,
          infoText, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
