package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.dialog.FocusSearchRecyclerView;

/**
 * <p>This class provides access to all the views in a corresponding layout resource file.
 * Each view in the layout that has an ID is represented by a {@code public final} field in
 * this class. Some XML files may contain tags for which no field is generated. For example,
 * root tags of included layout files fall into this category. Those tags are not assigned
 * an ID in the {@code R} class, so they are disregarded during binding generation.</p>
 */
public final class DialogNotificationBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to it. Another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Button btnWatch;

  @NonNull
  public final ImageView imArrowBackRecommendation;

  @NonNull
  public final ImageView imArrowNextRecommendation;

  @NonNull
  public final FocusSearchRecyclerView recyclerNotifications;

  @NonNull
  public final TextView timeToStart;

  private DialogNotificationBinding(@NonNull FrameLayout rootView, @NonNull Button btnSkip,
      @NonNull Button btnWatch, @NonNull ImageView imArrowBackRecommendation,
      @NonNull ImageView imArrowNextRecommendation,
      @NonNull FocusSearchRecyclerView recyclerNotifications, @NonNull TextView timeToStart) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnWatch = btnWatch;
    this.imArrowBackRecommendation = imArrowBackRecommendation;
    this.imArrowNextRecommendation = imArrowNextRecommendation;
    this.recyclerNotifications = recyclerNotifications;
    this.timeToStart = timeToStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done below, once. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the message names the first view that was not found.
    int id;
    // Six lookups run in the order below and stop at the first missing one. If several are
    // missing, only the earliest is reported.
    missingId: {
      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      Button btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.im_arrow_back_recommendation;
      ImageView imArrowBackRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (imArrowBackRecommendation == null) {
        break missingId;
      }

      id = R.id.im_arrow_next_recommendation;
      ImageView imArrowNextRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (imArrowNextRecommendation == null) {
        break missingId;
      }

      // The list must be a FocusSearchRecyclerView to match the declared field type.
      id = R.id.recycler_notifications;
      FocusSearchRecyclerView recyclerNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNotifications == null) {
        break missingId;
      }

      id = R.id.time_to_start;
      TextView timeToStart = ViewBindings.findChildViewById(rootView, id);
      if (timeToStart == null) {
        break missingId;
      }

      // Reached only when all six children exist. The root cast comes last, so a missing child is
      // reported before a wrong root type.
      return new DialogNotificationBinding((FrameLayout) rootView, btnSkip, btnWatch,
          imArrowBackRecommendation, imArrowNextRecommendation, recyclerNotifications,
          timeToStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
