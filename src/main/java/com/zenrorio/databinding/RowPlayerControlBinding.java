/*
 * Connects the row_player_control layout, whose root is a PlayerControlRowViewContainer, to typed
 * fields; two of those fields are nested bindings for sub-trees of the layout. inflate builds the
 * root and hands it to bind. bind finds each child by id in a fixed order, wraps the details and
 * seek bar views in their own bindings, and constructs the instance only when every lookup
 * succeeds. The first missing view stops the search and is named in the exception.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer;

public final class RowPlayerControlBinding implements ViewBinding {
  @NonNull
  private final PlayerControlRowViewContainer rootView;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final PlayerControlRowViewContainer controlsCard;

  /**
   * Built by PlayerControlDetailsBinding.bind from the child found under R.id.details, so its
   * fields come from that sub-tree.
   */
  @NonNull
  public final PlayerControlDetailsBinding details;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final RowPlayerSeekBarBinding seekBarContainer;

  private RowPlayerControlBinding(@NonNull PlayerControlRowViewContainer rootView,
      @NonNull PlayerControlRowViewContainer controlsCard,
      @NonNull PlayerControlDetailsBinding details, @NonNull ConstraintLayout detailsContainer,
      @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull AppCompatImageView image, @NonNull TextView name,
      @NonNull RowPlayerSeekBarBinding seekBarContainer) {
    this.rootView = rootView;
    this.controlsCard = controlsCard;
    this.details = details;
    this.detailsContainer = detailsContainer;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.image = image;
    this.name = name;
    this.seekBarContainer = seekBarContainer;
  }

  @Override
  @NonNull
  public PlayerControlRowViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root, which bind needs; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used as controlsCard directly rather than searched for. This cast runs before
      // any lookup, so a root of another type throws ClassCastException even when children are
      // also missing.
      PlayerControlRowViewContainer controlsCard = (PlayerControlRowViewContainer) rootView;
      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups; if it throws, the remaining children are
      // never checked.
      PlayerControlDetailsBinding binding_details = PlayerControlDetailsBinding.bind(details);
      id = R.id.details_container;
      ConstraintLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }
      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }
      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.seek_bar_container;
      View seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }
      // RowPlayerSeekBarBinding.bind throws its own NullPointerException, naming seek_bar or one
      // of its time views, if that sub-tree lacks them.
      RowPlayerSeekBarBinding binding_seekBarContainer = RowPlayerSeekBarBinding.bind(seekBarContainer);

      return new RowPlayerControlBinding((PlayerControlRowViewContainer) rootView, controlsCard,
          binding_details, detailsContainer, guideline6, guideline7, image, name,
          binding_seekBarContainer);
    }
    // Example: if details and image are both absent, the break at the details check leaves id
    // equal to R.id.details, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
