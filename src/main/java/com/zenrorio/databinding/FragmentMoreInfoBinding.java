/*
 * Binds the fragment_more_info layout to typed fields: two image views, a back button, a frame
 * layout and four guidelines. inflate builds the view tree from the resource and passes its root
 * to bind, which is also the entry point for an already inflated tree. bind checks the eight IDs
 * in a fixed order and stops at the first one that is absent. The resulting holder keeps final
 * references to exactly one tree, so inflating again yields a separate tree and a separate
 * binding.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentMoreInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBlurPoster;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final FrameLayout fader;

  /**
   * The guidelines are required just like the visible views, so deleting any of them from the
   * layout makes bind throw, even if no code reads the field.
   */
  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline21;

  @NonNull
  public final Guideline guideline22;

  @NonNull
  public final Guideline guideline23;

  @NonNull
  public final ImageView poster;

  private FragmentMoreInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBlurPoster, @NonNull Button btnBack, @NonNull FrameLayout fader,
      @NonNull Guideline guideline15, @NonNull Guideline guideline21, @NonNull Guideline guideline22,
      @NonNull Guideline guideline23, @NonNull ImageView poster) {
    this.rootView = rootView;
    this.backBlurPoster = backBlurPoster;
    this.btnBack = btnBack;
    this.fader = fader;
    this.guideline15 = guideline15;
    this.guideline21 = guideline21;
    this.guideline22 = guideline22;
    this.guideline23 = guideline23;
    this.poster = poster;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate returning the layout's own root. Attaching happens
    // separately, below, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_more_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order and break at the first null. If both fader and poster are
    // missing, the exception names only fader, since poster is never searched for.
    missingId: {
      // The resource ID is back_blur_poster, while the field takes its camel-case form,
      // backBlurPoster.
      id = R.id.back_blur_poster;
      ImageView backBlurPoster = ViewBindings.findChildViewById(rootView, id);
      if (backBlurPoster == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fader;
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.guideline15;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.guideline21;
      Guideline guideline21 = ViewBindings.findChildViewById(rootView, id);
      if (guideline21 == null) {
        break missingId;
      }

      id = R.id.guideline22;
      Guideline guideline22 = ViewBindings.findChildViewById(rootView, id);
      if (guideline22 == null) {
        break missingId;
      }

      id = R.id.guideline23;
      Guideline guideline23 = ViewBindings.findChildViewById(rootView, id);
      if (guideline23 == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      // The four guideline arguments share one type, so their order here must match the
      // constructor's parameters; the compiler would not catch a swap. The cast also requires a
      // ConstraintLayout root.
      return new FragmentMoreInfoBinding((ConstraintLayout) rootView, backBlurPoster, btnBack,
          fader, guideline15, guideline21, guideline22, guideline23, poster);
    }
    // The numeric id is turned into its resource name, a package:id/entry string, so the message
    // names the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
