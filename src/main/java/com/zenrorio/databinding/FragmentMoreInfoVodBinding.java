/*
 * Binds the fragment_more_info_vod layout: a frame, a progress bar, a leanback VerticalGridView
 * and a ConstraintLayout Group. inflate creates the tree and passes its root to bind, which finds
 * the four views by ID in a fixed order. If all four are found, bind returns a holder of final
 * references; otherwise it throws, naming the first missing ID.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentMoreInfoVodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout hider;

  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final VerticalGridView moreInfoVerticalGrid;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
   * one field can show or hide several views together.
   */
  @NonNull
  public final Group progressOverlay;

  /**
   * All five references stay fixed for the binding's life, so they must not be held past the
   * lifetime of the view tree.
   */
  private FragmentMoreInfoVodBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout hider, @NonNull ProgressBar loadProgressBar,
      @NonNull VerticalGridView moreInfoVerticalGrid, @NonNull Group progressOverlay) {
    this.rootView = rootView;
    this.hider = hider;
    this.loadProgressBar = loadProgressBar;
    this.moreInfoVerticalGrid = moreInfoVerticalGrid;
    this.progressOverlay = progressOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreInfoVodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreInfoVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value. If attachToParent is true, the
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_more_info_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreInfoVodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of the block with id still set to that view's ID. With
    // loadProgressBar absent, for example, hider has been found and the exception names
    // loadProgressBar.
    missingId: {
      id = R.id.hider;
      FrameLayout hider = ViewBindings.findChildViewById(rootView, id);
      if (hider == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.moreInfoVerticalGrid;
      VerticalGridView moreInfoVerticalGrid = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoVerticalGrid == null) {
        break missingId;
      }

      id = R.id.progressOverlay;
      // The Group is itself a View in the tree, so it is found and checked the same way as the
      // widgets.
      Group progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, which also fits the Group, a
      // ConstraintLayout helper.
      return new FragmentMoreInfoVodBinding((ConstraintLayout) rootView, hider, loadProgressBar,
          moreInfoVerticalGrid, progressOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
