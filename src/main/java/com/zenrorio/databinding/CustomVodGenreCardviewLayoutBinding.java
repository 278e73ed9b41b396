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

/**
 * <p>This class provides access to all the views in a corresponding layout resource file.
 * Each view in the layout that has an ID is represented by a {@code public final} field in
 * this class. Some XML files may contain tags for which no field is generated. For example,
 * root tags of included layout files fall into this category. Those tags are not assigned
 * an ID in the {@code R} class, so they are disregarded during binding generation.</p>
 */
public final class CustomVodGenreCardviewLayoutBinding implements ViewBinding {
  /**
   * Typed as ImageCardView because bind casts the root to it. Any other root type fails in bind
   * with ClassCastException.
   */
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

  private CustomVodGenreCardviewLayoutBinding(@NonNull ImageCardView rootView,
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

  /**
   * Inflates without a parent. The root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static CustomVodGenreCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVodGenreCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done below, so the view
    // is added once. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.custom_vod_genre_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVodGenreCardviewLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the message names the first missing view.
    int id;
    // badge is checked first. Any missing view breaks out before construction and lands on the
    // throw.
    missingId: {
      id = R.id.badge;
      AppCompatTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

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

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four children exist. The cast comes after the lookups, so a missing
      // child is reported before a wrong root type.
      return new CustomVodGenreCardviewLayoutBinding((ImageCardView) rootView, badge, infoField,
          mainImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
