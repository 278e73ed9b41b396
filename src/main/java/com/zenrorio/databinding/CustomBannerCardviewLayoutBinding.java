/*
 * Binds custom_banner_cardview_layout when its views are inflated directly into a container the
 * caller supplies, so the binding's root is that container rather than a view the layout creates.
 * The only entry points are inflate, which demands a parent, and bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CustomBannerCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mainImage;

  private CustomBannerCardviewLayoutBinding(@NonNull View rootView, @NonNull ImageView mainImage) {
    this.rootView = rootView;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBannerCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation enforces nothing at run time, so this check makes a null parent fail with the
    // message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent at once; there is no detached
    // mode.
    inflater.inflate(R.layout.custom_banner_cardview_layout, parent);
    // bind searches from parent, so getRoot returns the caller's container and main_image is found
    // anywhere beneath it.
    return bind(parent);
  }

  @NonNull
  public static CustomBannerCardviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      return new CustomBannerCardviewLayoutBinding(rootView, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
