/*
 * Gives typed access to the views of the fragment_player layout. inflate builds the tree from
 * R.layout.fragment_player and passes its root to bind. bind finds twelve required children by id,
 * casts the root to ConstraintLayout and hands everything to the private constructor in one call.
 * Every field is final and set once, so code holding the binding reads views directly without
 * further findViewById calls. The private constructor means instances come only from inflate or
 * bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.TvFragmentChildContainerFrameLayout;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root view
 * through getRoot.
 */
public final class FragmentPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the interface's View return type to
   * ConstraintLayout through a covariant override.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageNotification;

  @NonNull
  public final TextView backgroundText;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final Button buttonResp;

  @NonNull
  public final Button buttonTvGuid;

  @NonNull
  public final TvFragmentChildContainerFrameLayout childContainer;

  @NonNull
  public final FrameLayout fader;

  @NonNull
  public final VerticalGridView manageVerticalGrid;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final FrameLayout playerHolder;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing, yet bind still
   * requires it like any other child.
   */
  @NonNull
  public final Guideline smokingGuideline;

  @NonNull
  public final TextView smokingNotification;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageNotification, @NonNull TextView backgroundText,
      @NonNull Button buttonAction, @NonNull Button buttonResp, @NonNull Button buttonTvGuid,
      @NonNull TvFragmentChildContainerFrameLayout childContainer, @NonNull FrameLayout fader,
      @NonNull VerticalGridView manageVerticalGrid, @NonNull FrameLayout overlay,
      @NonNull FrameLayout playerHolder, @NonNull Guideline smokingGuideline,
      @NonNull TextView smokingNotification) {
    this.rootView = rootView;
    this.ageNotification = ageNotification;
    this.backgroundText = backgroundText;
    this.buttonAction = buttonAction;
    this.buttonResp = buttonResp;
    this.buttonTvGuid = buttonTvGuid;
    this.childContainer = childContainer;
    this.fader = fader;
    this.manageVerticalGrid = manageVerticalGrid;
    this.overlay = overlay;
    this.playerHolder = playerHolder;
    this.smokingGuideline = smokingGuideline;
    this.smokingNotification = smokingNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and its layout_ attributes get no parent
    // LayoutParams to resolve against, so the caller must add the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes be read as the
    // parent's LayoutParams type, while attaching is left to the explicit addView below; parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so every instance passes through the same id lookups.
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump straight past the return; control reaches the
    // code after the block only through a break, so that path always means a view was not found.
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the id that failed; later
      // ids are never checked, and when several views are absent only the first in this order is
      // reported.
      id = R.id.ageNotification;
      TextView ageNotification = ViewBindings.findChildViewById(rootView, id);
      if (ageNotification == null) {
        break missingId;
      }

      id = R.id.background_text;
      TextView backgroundText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundText == null) {
        break missingId;
      }

      id = R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_resp;
      Button buttonResp = ViewBindings.findChildViewById(rootView, id);
      if (buttonResp == null) {
        break missingId;
      }

      id = R.id.buttonTvGuid;
      Button buttonTvGuid = ViewBindings.findChildViewById(rootView, id);
      if (buttonTvGuid == null) {
        break missingId;
      }

      id = R.id.child_container;
      // findChildViewById is generic in its return type, so the cast happens at this assignment; a
      // view of another class under child_container throws ClassCastException here rather than
      // returning null.
      TvFragmentChildContainerFrameLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.fader;
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.manage_vertical_grid;
      VerticalGridView manageVerticalGrid = ViewBindings.findChildViewById(rootView, id);
      if (manageVerticalGrid == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.player_holder;
      FrameLayout playerHolder = ViewBindings.findChildViewById(rootView, id);
      if (playerHolder == null) {
        break missingId;
      }

      id = R.id.smokingGuideline;
      Guideline smokingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (smokingGuideline == null) {
        break missingId;
      }

      id = R.id.smokingNotification;
      TextView smokingNotification = ViewBindings.findChildViewById(rootView, id);
      if (smokingNotification == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException even after every child was found.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, ageNotification,
          backgroundText, buttonAction, buttonResp, buttonTvGuid, childContainer, fader,
          manageVerticalGrid, overlay, playerHolder, smokingGuideline, smokingNotification);
    }
    // The local missingId does not clash with the block label of the same name, because Java keeps
    // labels in a separate namespace. getResourceName turns the int into a "package:type/entry"
    // string, so a missing fader yields a name ending in ":id/fader" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null is what keeps the @NonNull promise of bind and both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
