/*
 * Binds a card layout rooted at ImageCardView with a main image, an info field, and title and
 * subtitle text views. inflate creates the card, optionally adds it to a parent, and passes it to
 * bind, which finds the four children by id and casts the root. The binding then exposes them as
 * final fields, and getRoot returns the card typed as ImageCardView.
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

public final class PersonImageViewCardBinding implements ViewBinding {
  @NonNull
  private final ImageCardView rootView;

  /**
   * Looked up by id like the other children; titleText and subtitleText are found from the root
   * directly, not through this field.
   */
  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private PersonImageViewCardBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * Narrows the return type to ImageCardView, so callers get the card type without casting.
   */
  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.person_image_view_card, parent, false);
    // addView runs after inflation, so the binding's root is the card whether or not it is
    // attached; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonImageViewCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order decides the error message: with main_image and titleText both missing, main_image is
      // reported because it is checked first.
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

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ImageCardView cast comes after all four lookups, so a wrong root type surfaces as
      // ClassCastException only once every child id was found.
      return new PersonImageViewCardBinding((ImageCardView) rootView, infoField, mainImage,
          subtitleText, titleText);
    }
    // Turns the id of the first missing view into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
