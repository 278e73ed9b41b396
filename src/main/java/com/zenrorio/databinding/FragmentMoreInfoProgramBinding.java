/*
 * Binds the fragment_more_info_program layout, which has the same views as the plain more-info
 * layout plus a details_overlay frame. inflate creates the tree from the resource and passes its
 * root to bind. bind resolves the nine IDs one after another and either builds a holder with final
 * references to all of them or throws a NullPointerException for the first ID it cannot find.
 * Every field is marked non-null because bind returns a binding only once all nine lookups have
 * succeeded.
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

public final class FragmentMoreInfoProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBlurPoster;

  @NonNull
  public final Button btnBack;

  /**
   * detailsOverlay is required, so a variant of the layout without details_overlay cannot be bound
   * by this class.
   */
  @NonNull
  public final FrameLayout detailsOverlay;

  @NonNull
  public final FrameLayout fader;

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

  /**
   * The constructor is private; bind is the only caller and it passes values only after checking
   * each for null.
   */
  private FragmentMoreInfoProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBlurPoster, @NonNull Button btnBack,
      @NonNull FrameLayout detailsOverlay, @NonNull FrameLayout fader,
      @NonNull Guideline guideline15, @NonNull Guideline guideline21, @NonNull Guideline guideline22,
      @NonNull Guideline guideline23, @NonNull ImageView poster) {
    this.rootView = rootView;
    this.backBlurPoster = backBlurPoster;
    this.btnBack = btnBack;
    this.detailsOverlay = detailsOverlay;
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
  public static FragmentMoreInfoProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attaching, so the caller is left to place
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreInfoProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the return value the layout root that bind expects.
    // Had true been passed, inflate would return the parent instead, and the parent is not a view
    // this binding can map.
    View root = inflater.inflate(R.layout.fragment_more_info_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreInfoProgramBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the failing view. For
    // example, if details_overlay is absent, back_blur_poster and btnBack have already been found
    // and id equals R.id.details_overlay.
    missingId: {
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

      id = R.id.details_overlay;
      FrameLayout detailsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverlay == null) {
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

      // detailsOverlay and fader are both FrameLayouts, and four arguments are Guidelines, so
      // argument order must follow the constructor exactly; a swap would compile and bind the
      // wrong views. A root that is not a ConstraintLayout throws a ClassCastException here.
      return new FragmentMoreInfoProgramBinding((ConstraintLayout) rootView, backBlurPoster, btnBack,
          detailsOverlay, fader, guideline15, guideline21, guideline22, guideline23, poster);
    }
    // The message uses the resource name, such as one ending in id/details_overlay, in place of
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
