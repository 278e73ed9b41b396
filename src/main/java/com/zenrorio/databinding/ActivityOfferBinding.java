/*
 * Binds the offer screen's FrameLayout root and resolves its action button, frame and progress bar
 * by id. bind tries the ids in a fixed order and builds the binding only when all three are found.
 * The first one that is absent ends the search with an exception naming that id.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of the offer screen's root (id content in layout/activity_offer.xml) as ActivityOffer binds it.
 */
public final class ActivityOfferBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityOfferBinding(@NonNull FrameLayout rootView, @NonNull Button actionButton, @NonNull FrameLayout frame, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.frame = frame;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id tried last, so a break leaves it naming the first absent view. For
    // example, if actionButton is found and frame is not, the search stops at the second lookup
    // and the message names frame, without checking progressBar.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This is reached only after all three lookups returned non-null, so every public field is
      // set. The root itself must be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityOfferBinding((FrameLayout) rootView, actionButton, frame, progressBar);
    }
    // getResourceName returns the full resource name in package:type/entry form, so the message
    // shows which layout id is absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
