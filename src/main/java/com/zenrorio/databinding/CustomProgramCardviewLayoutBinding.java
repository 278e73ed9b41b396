/*
 * Binds custom_program_cardview_layout, whose views are inflated straight into a caller's
 * container: inflate adds them to parent and then binds parent, so that container becomes the
 * root. bind resolves seven required children in a fixed order, from the progress bar to the title
 * text. It reuses one id variable, so on the first miss the labelled break skips construction and
 * the shared tail reports that id. All fields are final and set once, so a binding either holds
 * every view or is never created.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CustomProgramCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar cardProgressBar;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final FrameLayout fader;

  @NonNull
  public final RelativeLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView payStatusImage;

  @NonNull
  public final AppCompatTextView titleText;

  private CustomProgramCardviewLayoutBinding(@NonNull View rootView,
      @NonNull ProgressBar cardProgressBar, @NonNull AppCompatTextView contentText,
      @NonNull FrameLayout fader, @NonNull RelativeLayout infoField, @NonNull ImageView mainImage,
      @NonNull ImageView payStatusImage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardProgressBar = cardProgressBar;
    this.contentText = contentText;
    this.fader = fader;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.payStatusImage = payStatusImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgramCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null guard, because the annotation alone does not stop a null parent at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent immediately; callers cannot defer adding them.
    inflater.inflate(R.layout.custom_program_cardview_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomProgramCardviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookup order decides which missing view gets reported. If both cardProgressBar and
      // title_text were absent, only cardProgressBar would be named.
      id = R.id.cardProgressBar;
      ProgressBar cardProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cardProgressBar == null) {
        break missingId;
      }

      id = R.id.content_text;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.fader;
      // A view with id fader but of another type fails with ClassCastException at this assignment
      // instead of the missing-view message.
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.info_field;
      RelativeLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.payStatusImage;
      ImageView payStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (payStatusImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView stays typed as View with no cast, because the root is whatever container the
      // caller passed in.
      return new CustomProgramCardviewLayoutBinding(rootView, cardProgressBar, contentText, fader,
          infoField, mainImage, payStatusImage, titleText);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one whose
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
