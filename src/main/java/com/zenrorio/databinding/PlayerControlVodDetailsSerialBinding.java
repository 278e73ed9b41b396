/*
 * Binds the player_control_vod_details_serial layout to typed fields. `inflate` creates the view
 * tree and passes its root to `bind`. `bind` finds eight required children, four TextViews and
 * four AppCompatButtons, and wraps them together with the root. Every field is final and set once
 * in the private constructor, so a binding always refers to the same view objects. If any child is
 * absent, no binding is made, and the NullPointerException raised names the first id that was not
 * found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class PlayerControlVodDetailsSerialBinding implements ViewBinding {
  /**
   * Exposed through `getRoot`; typed as ConstraintLayout because `bind` casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageRating;

  @NonNull
  public final AppCompatButton audioTracks;

  @NonNull
  public final AppCompatButton quality;

  @NonNull
  public final AppCompatButton ratio;

  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final AppCompatButton subtitles;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvToTime;

  /**
   * Only `bind` calls this, and only once all eight lookups have succeeded.
   */
  private PlayerControlVodDetailsSerialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageRating, @NonNull AppCompatButton audioTracks,
      @NonNull AppCompatButton quality, @NonNull AppCompatButton ratio,
      @NonNull TextView secondTitle, @NonNull AppCompatButton subtitles, @NonNull TextView title,
      @NonNull TextView tvToTime) {
    this.rootView = rootView;
    this.ageRating = ageRating;
    this.audioTracks = audioTracks;
    this.quality = quality;
    this.ratio = ratio;
    this.secondTitle = secondTitle;
    this.subtitles = subtitles;
    this.title = title;
    this.tvToTime = tvToTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlVodDetailsSerialBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlVodDetailsSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is false so the inflated root, not the parent, comes back and can be passed
    // to `bind`; the parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.player_control_vod_details_serial, parent, false);
    // With `attachToParent` true and a null `parent`, `addView` throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent id in field order; for example, with quality and subtitles both
   * missing, the message reports quality.
   */
  @NonNull
  public static PlayerControlVodDetailsSerialBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.age_rating;
      TextView ageRating = ViewBindings.findChildViewById(rootView, id);
      if (ageRating == null) {
        break missingId;
      }

      id = R.id.audioTracks;
      AppCompatButton audioTracks = ViewBindings.findChildViewById(rootView, id);
      if (audioTracks == null) {
        break missingId;
      }

      id = R.id.quality;
      AppCompatButton quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.ratio;
      AppCompatButton ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.secondTitle;
      TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.subtitles;
      AppCompatButton subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_to_time;
      TextView tvToTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToTime == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have passed.
      return new PlayerControlVodDetailsSerialBinding((ConstraintLayout) rootView, ageRating,
          audioTracks, quality, ratio, secondTitle, subtitles, title, tvToTime);
    }
    // Only a break from the labelled block gets here, so `id` is the resource whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
