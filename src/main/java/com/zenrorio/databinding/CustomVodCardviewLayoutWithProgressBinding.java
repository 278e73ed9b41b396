package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
public final class CustomVodCardviewLayoutWithProgressBinding implements ViewBinding {
  /**
   * Typed as ImageCardView because bind casts the root to it. A layout whose root has another type
   * fails in bind with ClassCastException.
   */
  @NonNull
  private final ImageCardView rootView;

  @NonNull
  public final NonOverlappingRelativeLayout infoField;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatTextView monetizationLabel;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomVodCardviewLayoutWithProgressBinding(@NonNull ImageCardView rootView,
      @NonNull NonOverlappingRelativeLayout infoField, @NonNull AppCompatImageView mainImage,
      @NonNull AppCompatTextView monetizationLabel, @NonNull ProgressBar pbTimeline,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.monetizationLabel = monetizationLabel;
    this.pbTimeline = pbTimeline;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ImageCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and gets no layout params from a
   * container.
   */
  @NonNull
  public static CustomVodCardviewLayoutWithProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVodCardviewLayoutWithProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is left to
    // the check below, so addView runs at most once. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_vod_cardview_layout_with_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVodCardviewLayoutWithProgressBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first missing view.
    int id;
    // Lookups stop at the first view not found. Any break skips the constructor and falls through
    // to the throw.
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

      id = R.id.monetizationLabel;
      AppCompatTextView monetizationLabel = ViewBindings.findChildViewById(rootView, id);
      if (monetizationLabel == null) {
        break missingId;
      }

      id = R.id.pb_timeline;
      ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeline == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all five children were found. The root cast comes last, so a missing
      // child is reported before a wrong root type.
      return new CustomVodCardviewLayoutWithProgressBinding((ImageCardView) rootView, infoField,
          mainImage, monetizationLabel, pbTimeline, titleText);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
