/*
 * Binds custom_vod_cardview_layout, an ImageCardView tree with five required children: badge, info
 * field, main image, monetization label and title text. inflate creates the tree, attaches it to
 * parent only on request, and passes the root to bind. bind checks each child in that order and
 * jumps to the shared failure tail on the first miss. The constructor is reached only when all
 * five are present, so every public field is non-null.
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

public final class CustomVodCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView monetizationLabel;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomVodCardviewLayoutBinding(@NonNull ImageCardView rootView,
      @NonNull AppCompatTextView badge, @NonNull NonOverlappingRelativeLayout infoField,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatTextView monetizationLabel,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.badge = badge;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.monetizationLabel = monetizationLabel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomVodCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVodCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent lends only layout params. With true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.custom_vod_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVodCardviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Order matters: the first absent id in this sequence is the one reported, even if later
      // ones are missing too.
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

      // monetizationLabel is typed AppCompatTextView; a view with this id of an unrelated class
      // throws ClassCastException at the assignment.
      id = R.id.monetizationLabel;
      AppCompatTextView monetizationLabel = ViewBindings.findChildViewById(rootView, id);
      if (monetizationLabel == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs after all five lookups, so a wrong root type shows up as
      // ClassCastException only once the children are found.
      return new CustomVodCardviewLayoutBinding((ImageCardView) rootView, badge, infoField,
          mainImage, monetizationLabel, titleText);
    }
    // id still holds the failed lookup's id. For example, if only monetizationLabel is missing,
    // the message ends in id/monetizationLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
