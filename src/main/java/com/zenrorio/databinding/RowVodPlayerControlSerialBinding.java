/*
 * Binds the row_vod_player_control_serial layout to typed fields, so callers reach its views
 * without their own id lookups. Either inflate overload creates the layout and hands the root to
 * bind. bind finds each required child by id, wraps the details and seek bar children in their own
 * bindings, and passes everything to the private constructor. Any child that bind cannot find
 * stops the call with a NullPointerException naming that id, so a returned binding has every field
 * set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer;

public final class RowVodPlayerControlSerialBinding implements ViewBinding {
  /**
   * The root is the same object exposed as controlsCard; getRoot returns it typed as the row
   * container.
   */
  @NonNull
  private final PlayerControlRowViewContainer rootView;

  @NonNull
  public final PlayerControlRowViewContainer controlsCard;

  /**
   * A nested binding, not a view: bind creates it from the child with id details, so its own
   * fields hold that child's views.
   */
  @NonNull
  public final PlayerControlVodDetailsSerialBinding details;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final RowPlayerSeekBarBinding seekBarContainer;

  private RowVodPlayerControlSerialBinding(@NonNull PlayerControlRowViewContainer rootView,
      @NonNull PlayerControlRowViewContainer controlsCard,
      @NonNull PlayerControlVodDetailsSerialBinding details,
      @NonNull ConstraintLayout detailsContainer, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull ImageView image, @NonNull TextView name,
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
  public static RowVodPlayerControlSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVodPlayerControlSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the root detached. The root is added below only when attachToParent is true,
    // before bind runs.
    View root = inflater.inflate(R.layout.row_vod_player_control_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVodPlayerControlSerialBinding bind(@NonNull View rootView) {
    // The root must be a PlayerControlRowViewContainer; any other root type fails with
    // ClassCastException here, before any id is checked.
    PlayerControlRowViewContainer controlsCard = (PlayerControlRowViewContainer) rootView;

    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id on
    // the first missing view, and the code after the block reports exactly that one.
    missingId: {
      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // The nested binding is built as soon as the details view is found, before the later ids are
      // looked up.
      PlayerControlVodDetailsSerialBinding detailsBinding = PlayerControlVodDetailsSerialBinding.bind(details);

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
      ImageView image = ViewBindings.findChildViewById(rootView, id);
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
      RowPlayerSeekBarBinding seekBarContainerBinding = RowPlayerSeekBarBinding.bind(seekBarContainer);

      return new RowVodPlayerControlSerialBinding((PlayerControlRowViewContainer) rootView,
          controlsCard, detailsBinding, detailsContainer, guideline6, guideline7, image, name,
          seekBarContainerBinding);
    }
    // For example, if image is absent the block is left with id equal to R.id.image.
    // getResourceName then gives a name of the form package:id/image, and the message ends with
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
