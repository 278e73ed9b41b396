/*
 * Holds typed references to the views of the item_fragment_tv_channel layout: a FrameLayout root
 * with icon and status images, text views, a progress bar and an inner FrameLayout. inflate builds
 * the layout and hands the root to bind. bind resolves the children by id in alphabetical field
 * order and constructs the binding only after all ten lookups succeed. The root doubles as
 * itemContainer, so getRoot and itemContainer return the same view.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemFragmentTvChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView isNew;

  /**
   * Same object as rootView: bind assigns the root here instead of searching the root's children.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ImageView statusPayImage;

  @NonNull
  public final AppCompatTextView tvChannelLcnNumber;

  @NonNull
  public final AppCompatTextView tvCurrentProgram;

  @NonNull
  public final AppCompatTextView tvCurrentProgramStartTime;

  private ItemFragmentTvChannelBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView icon, @NonNull final FrameLayout imageContainer,
      @NonNull final TextView isNew, @NonNull final FrameLayout itemContainer,
      @NonNull final AppCompatTextView name, @NonNull final ProgressBar pbTimeline,
      @NonNull final ImageView statusImage, @NonNull final ImageView statusPayImage,
      @NonNull final AppCompatTextView tvChannelLcnNumber,
      @NonNull final AppCompatTextView tvCurrentProgram,
      @NonNull final AppCompatTextView tvCurrentProgramStartTime) {
    this.rootView = rootView;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.isNew = isNew;
    this.itemContainer = itemContainer;
    this.name = name;
    this.pbTimeline = pbTimeline;
    this.statusImage = statusImage;
    this.statusPayImage = statusPayImage;
    this.tvChannelLcnNumber = tvChannelLcnNumber;
    this.tvCurrentProgram = tvCurrentProgram;
    this.tvCurrentProgramStartTime = tvCurrentProgramStartTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentTvChannelBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters, with the attach argument fixed at
   * false. Attaching happens afterwards through addView, which needs parent to be non-null when
   * attachToParent is true. The new root is then checked by bind like any other view.
   */
  @NonNull
  public static ItemFragmentTvChannelBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_fragment_tv_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvChannelBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order below, so when several ids are missing the earliest one is
    // reported. For example, with both name and pb_timeline absent, id is left at R.id.name and
    // the message names that id.
    missingId: {
      id = R.id.icon;
      // The lookup result is cast to the declared type on assignment. A view with the right id but
      // another class therefore throws ClassCastException instead of reaching the missing-view
      // path.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.isNew;
      TextView isNew = ViewBindings.findChildViewById(rootView, id);
      if (isNew == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself is used. The cast runs after the
      // first three lookups, so a root that is not a FrameLayout passes the icon, image_container
      // and isNew checks before failing with ClassCastException.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pb_timeline;
      ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeline == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_pay_image;
      ImageView statusPayImage = ViewBindings.findChildViewById(rootView, id);
      if (statusPayImage == null) {
        break missingId;
      }

      id = R.id.tv_channel_lcn_number;
      AppCompatTextView tvChannelLcnNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelLcnNumber == null) {
        break missingId;
      }

      id = R.id.tv_current_program;
      AppCompatTextView tvCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgram == null) {
        break missingId;
      }

      id = R.id.tv_current_program_start_time;
      AppCompatTextView tvCurrentProgramStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgramStartTime == null) {
        break missingId;
      }

      return new ItemFragmentTvChannelBinding((FrameLayout) rootView, icon, imageContainer, isNew,
          itemContainer, name, pbTimeline, statusImage, statusPayImage, tvChannelLcnNumber,
          tvCurrentProgram, tvCurrentProgramStartTime);
    }
    // Reached only through a break, so id names the lookup that returned null. getResourceName
    // converts it to its full resource name for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
