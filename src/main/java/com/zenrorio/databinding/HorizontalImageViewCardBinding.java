/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the parent itself
 * becomes the binding root. inflate adds the layout's views to that parent, then bind searches the
 * parent for the info field and main image by ID.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class HorizontalImageViewCardBinding implements ViewBinding {
  /**
   * Typed as plain View because it is the caller's parent, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  private HorizontalImageViewCardBinding(@NonNull View rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before inflating, since the layout's views have nowhere
    // else to be added.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so bind is given the parent, not a
    // separate layout root.
    inflater.inflate(R.layout.horizontal_image_view_card, parent);
    return bind(parent);
  }

  @NonNull
  public static HorizontalImageViewCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      return new HorizontalImageViewCardBinding(rootView, infoField, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
