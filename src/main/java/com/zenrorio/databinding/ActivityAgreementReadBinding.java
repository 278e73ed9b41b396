/*
 * Wraps the agreement screen's root FrameLayout and its one required child, a VerticalGridView,
 * which bind finds once; the private constructor leaves bind as the only way in.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of the agreement screen's root (id content in layout/activity_agreement_read.xml) as ActivityReadOffer binds it.
 */
public final class ActivityAgreementReadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VerticalGridView gridView;

  private ActivityAgreementReadBinding(@NonNull FrameLayout rootView, @NonNull VerticalGridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementReadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If no child has this id, the block is left and the code below throws, naming the id.
      id = R.id.gridView;
      VerticalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityAgreementReadBinding((FrameLayout) rootView, gridView);
    }
    // getResourceName turns the id into its package:id/gridView form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
