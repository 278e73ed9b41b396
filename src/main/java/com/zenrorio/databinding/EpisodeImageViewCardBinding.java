/*
 * Binds the episode_image_view_card layout, whose root is an ImageCardView, to nine typed child
 * references: text, an overlay, status images and an info container. Callers can inflate the
 * layout through either inflate overload, or pass an already inflated root straight to bind. Both
 * paths end in bind, which looks up each child in a fixed order and stops at the first one absent.
 * The resulting object does not change: each field is assigned once in the private constructor,
 * and getRoot returns the same root every time.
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

public final class EpisodeImageViewCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the declared type to
   * ImageCardView.
   */
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final AppCompatTextView contentText;

  /**
   * Typed as plain View, so bind accepts any view class registered under this id.
   */
  @NonNull
  public final View darkOverlap;

  @NonNull
  public final TextView episodeDuration;

  /**
   * If the view under this id is of another class, the assignment in bind throws
   * ClassCastException instead of the missing-view error.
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
  public final AppCompatImageView statusImage;

  @NonNull
  public final AppCompatImageView statusPayImage;

  private EpisodeImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull AppCompatTextView contentText, @NonNull View darkOverlap,
      @NonNull TextView episodeDuration, @NonNull NonOverlappingRelativeLayout infoField,
      @NonNull TextView infoText, @NonNull AppCompatTextView isNew,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatImageView statusImage,
      @NonNull AppCompatImageView statusPayImage) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.darkOverlap = darkOverlap;
    this.episodeDuration = episodeDuration;
    this.infoField = infoField;
    this.infoText = infoText;
    this.isNew = isNew;
    this.mainImage = mainImage;
    this.statusImage = statusImage;
    this.statusPayImage = statusPayImage;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so no parent-derived layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the layout root itself, which bind
    // needs. Attaching is then done by addView only when asked, and parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.episode_image_view_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeImageViewCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Lookups run in this order, so when several ids are absent the exception names the earliest.
    // For example, a missing contentText is reported even if statusPayImage is also gone.
    missingId: {
      id = R.id.contentText;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.darkOverlap;
      View darkOverlap = ViewBindings.findChildViewById(rootView, id);
      if (darkOverlap == null) {
        break missingId;
      }

      id = R.id.episodeDuration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.info_field;
      NonOverlappingRelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.infoText;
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

      id = R.id.statusImage;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.statusPayImage;
      AppCompatImageView statusPayImage = ViewBindings.findChildViewById(rootView, id);
      if (statusPayImage == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The root cast throws ClassCastException
      // if the passed view is not an ImageCardView.
      return new EpisodeImageViewCardBinding((ImageCardView) rootView, contentText, darkOverlap,
          episodeDuration, infoField, infoText, isNew, mainImage, statusImage, statusPayImage);
    }
    // id still holds the failing lookup. getResourceName gives its package:type/entry form, such
    // as an entry ending in id/main_image, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
