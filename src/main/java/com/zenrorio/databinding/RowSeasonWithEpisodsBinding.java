/*
 * Binds the row_season_with_episods layout: a ConstraintLayout root with a
 * VerticalGridViewCustomFocusSearch container, a FrameLayout fader, a loading Group and a loading
 * spinner. inflate builds the root and passes it to bind, which looks up the four children in that
 * order and constructs the binding only once all are found. The first id that finds nothing is
 * turned into its resource name for the exception message.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.VerticalGridViewCustomFocusSearch;

public final class RowSeasonWithEpisodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalGridViewCustomFocusSearch container;

  @NonNull
  public final FrameLayout fader;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references; bind looks it up
   * like any other child.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final AppCompatSpinner loadingSpinner;

  private RowSeasonWithEpisodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridViewCustomFocusSearch container, @NonNull FrameLayout fader,
      @NonNull Group loadingGroup, @NonNull AppCompatSpinner loadingSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.fader = fader;
    this.loadingGroup = loadingGroup;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSeasonWithEpisodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSeasonWithEpisodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root for bind; attaching with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_season_with_episods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSeasonWithEpisodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      VerticalGridViewCustomFocusSearch container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fader;
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      // Example: with container and fader present but loadingGroup absent, id is R.id.loadingGroup
      // at the break, and loadingSpinner is never searched.
      id = R.id.loadingGroup;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      AppCompatSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new RowSeasonWithEpisodsBinding((ConstraintLayout) rootView, container, fader,
          loadingGroup, loadingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
