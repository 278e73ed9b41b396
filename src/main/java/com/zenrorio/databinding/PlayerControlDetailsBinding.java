/*
 * Gives typed access to the player control detail views. `inflate` builds the
 * player_control_details layout and hands its root to `bind`. `bind` looks up thirteen required
 * children (eight buttons, four text views and one checkbox) and stores them in final public
 * fields. Both `inflate` overloads end in `bind`, so any instance holds only non-null references.
 * A missing id stops construction with a NullPointerException that names that id. The binding
 * keeps no other state, and calling `bind` again on the same root yields a new binding over the
 * same view objects.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class PlayerControlDetailsBinding implements ViewBinding {
  /**
   * Kept private and reachable only through `getRoot`, which the ViewBinding interface requires;
   * its static type matches the cast done in `bind`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ageRating;

  @NonNull
  public final AppCompatButton audioTracks;

  @NonNull
  public final AppCompatButton buyAction;

  @NonNull
  public final AppCompatButton moreInfo;

  @NonNull
  public final AppCompatButton play;

  @NonNull
  public final AppCompatButton quality;

  @NonNull
  public final AppCompatButton ratio;

  @NonNull
  public final AppCompatButton replay;

  @NonNull
  public final AppCompatButton subtitles;

  @NonNull
  public final AppCompatTextView timeType;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatCheckBox toggleFavorite;

  @NonNull
  public final AppCompatTextView tvToTime;

  /**
   * Private, so instances come only from `bind`, after every lookup has returned non-null.
   */
  private PlayerControlDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ageRating, @NonNull AppCompatButton audioTracks,
      @NonNull AppCompatButton buyAction, @NonNull AppCompatButton moreInfo,
      @NonNull AppCompatButton play, @NonNull AppCompatButton quality, @NonNull AppCompatButton ratio,
      @NonNull AppCompatButton replay, @NonNull AppCompatButton subtitles,
      @NonNull AppCompatTextView timeType, @NonNull AppCompatTextView title,
      @NonNull AppCompatCheckBox toggleFavorite, @NonNull AppCompatTextView tvToTime) {
    this.rootView = rootView;
    this.ageRating = ageRating;
    this.audioTracks = audioTracks;
    this.buyAction = buyAction;
    this.moreInfo = moreInfo;
    this.play = play;
    this.quality = quality;
    this.ratio = ratio;
    this.replay = replay;
    this.subtitles = subtitles;
    this.timeType = timeType;
    this.title = title;
    this.toggleFavorite = toggleFavorite;
    this.tvToTime = tvToTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's layout attributes get no parent to build layout
   * params from, and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static PlayerControlDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` is passed only so the inflater can build layout params for the root; `attachToRoot`
    // stays false so this call returns the inflated root, not the parent, which is what `bind`
    // must receive.
    View root = inflater.inflate(R.layout.player_control_details, parent, false);
    // A true `attachToParent` needs a non-null `parent`, or `addView` throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first failure, so if both play and replay are
   * absent, the exception names only play.
   */
  @NonNull
  public static PlayerControlDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.age_rating;
      // `findChildViewById` searches the views below `rootView`, so an id set on the root itself
      // is not matched here.
      AppCompatTextView ageRating = ViewBindings.findChildViewById(rootView, id);
      if (ageRating == null) {
        break missingId;
      }

      id = R.id.audioTracks;
      AppCompatButton audioTracks = ViewBindings.findChildViewById(rootView, id);
      if (audioTracks == null) {
        break missingId;
      }

      id = R.id.buyAction;
      AppCompatButton buyAction = ViewBindings.findChildViewById(rootView, id);
      if (buyAction == null) {
        break missingId;
      }

      id = R.id.more_info;
      AppCompatButton moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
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

      id = R.id.replay;
      AppCompatButton replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      id = R.id.subtitles;
      AppCompatButton subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      id = R.id.time_type;
      AppCompatTextView timeType = ViewBindings.findChildViewById(rootView, id);
      if (timeType == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle_favorite;
      AppCompatCheckBox toggleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavorite == null) {
        break missingId;
      }

      id = R.id.tv_to_time;
      AppCompatTextView tvToTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToTime == null) {
        break missingId;
      }

      // The cast requires `rootView` to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new PlayerControlDetailsBinding((ConstraintLayout) rootView, ageRating, audioTracks,
          buyAction, moreInfo, play, quality, ratio, replay, subtitles, timeType, title,
          toggleFavorite, tvToTime);
    }
    // Reached only through a break, with `id` still holding the lookup that failed;
    // `getResourceName` turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
