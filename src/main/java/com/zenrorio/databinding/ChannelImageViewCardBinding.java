/*
 * Binds the channel_image_view_card layout, whose root is the app's ImageCardView, and exposes
 * five children. These are a NonOverlappingRelativeLayout info field, an info text, an isNew
 * label, the main image and a status image. inflate builds the tree and passes it to bind, which
 * resolves the children in order and throws naming the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;
import com.zenrorio.ui.custom.NonOverlappingRelativeLayout;

public final class ChannelImageViewCardBinding implements ViewBinding {
  /**
   * Typed as ImageCardView, so getRoot gives callers that class without a cast.
   */
  @NonNull
  private final ImageCardView rootView;

  /**
   * Its class comes from the app's custom views; bind requires the view under info_field to be
   * one.
   */
  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final AppCompatTextView isNew;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatImageView statusPayImage;

  private ChannelImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull TextView infoText,
      @NonNull AppCompatTextView isNew, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatImageView statusPayImage) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.infoText = infoText;
    this.isNew = isNew;
    this.mainImage = mainImage;
    this.statusPayImage = statusPayImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps attachment under the caller's control; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.channel_image_view_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelImageViewCardBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    // Order is info_field, info_text, isNew, main_image, status_pay_image. The first null result
    // breaks out with id still holding that id.
    missingId: {
      id = R.id.info_field;
      // findChildViewById returns whatever view carries the id; if it is not a
      // NonOverlappingRelativeLayout, the assignment throws ClassCastException.
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.isNew;
      AppCompatTextView isNew = ViewBindings.findChildViewById(rootView, id);
      if (isNew == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.status_pay_image;
      AppCompatImageView statusPayImage = ViewBindings.findChildViewById(rootView, id);
      if (statusPayImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is an ImageCardView.
      return new ChannelImageViewCardBinding((ImageCardView) rootView, infoField, infoText, isNew,
          mainImage, statusPayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
