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
public final class CustomVodCollectionCardviewLayoutBinding implements ViewBinding {
  /**
   * Typed as ImageCardView because bind casts the root to it. A root of another type fails in bind
   * with ClassCastException.
   */
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomVodCollectionCardviewLayoutBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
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
  public static CustomVodCollectionCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVodCollectionCardviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here shapes the layout params only. Attaching happens below, once. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.custom_vod_collection_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVodCollectionCardviewLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the message names the first view that was not found.
    int id;
    // Checked in order info_field, main_image, title_text. A break skips construction and goes to
    // the throw.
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

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only if all three children exist. The cast follows, so a missing child is reported
      // before a wrong root type.
      return new CustomVodCollectionCardviewLayoutBinding((ImageCardView) rootView, infoField,
          mainImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
