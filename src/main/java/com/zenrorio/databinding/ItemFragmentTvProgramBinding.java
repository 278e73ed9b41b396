/*
 * Binds the item_fragment_tv_program layout, whose RelativeLayout root holds 22 required views.
 * These are three ActionTvButton buttons, a ProgramItemView container, text views for name, times,
 * description and the season, episode and part numbers, delimiter and icon images, a progress bar,
 * a fade FrameLayout and several layout containers. inflate creates the hierarchy and delegates to
 * bind. bind resolves each child under the root in alphabetical field order and builds the binding
 * only after every lookup succeeds.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.phoenix.tv.view.tv.ProgramItemView;
import com.zenrorio.ui.custom.ActionTvButton;

public final class ItemFragmentTvProgramBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionTvButton buttonMoreInfo;

  @NonNull
  public final ImageView delimiterEpisode;

  @NonNull
  public final ImageView delimiterSeason;

  @NonNull
  public final AppCompatTextView episodeNumber;

  @NonNull
  public final ImageView icon;

  /**
   * A ProgramItemView found under the root and separate from rootView, so getRoot returns the
   * RelativeLayout, not this view.
   */
  @NonNull
  public final ProgramItemView itemContainer;

  @NonNull
  public final LinearLayout llProgramActionBtnContainer;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView part;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final FrameLayout programItemFade;

  @NonNull
  public final LinearLayout seasonEpisodePartContainer;

  @NonNull
  public final AppCompatTextView seasonNumber;

  @NonNull
  public final ActionTvButton secondButton;

  @NonNull
  public final ActionTvButton thirdButton;

  /**
   * Two RelativeLayout containers are required besides the root. Each is resolved by id among the
   * root's descendants, so bind does not depend on how they nest.
   */
  @NonNull
  public final RelativeLayout tvFragmentBtnContainer;

  @NonNull
  public final RelativeLayout tvFragmentProgramItemInfoContainer;

  @NonNull
  public final AppCompatTextView tvPageItemStartTime;

  @NonNull
  public final AppCompatTextView tvPageTextStartTime;

  @NonNull
  public final LinearLayout tvPageTimeProgressContainer;

  @NonNull
  public final AppCompatTextView tvProgramDescription;

  @NonNull
  public final AppCompatTextView tvTimeProgress;

  /**
   * Private and called only from bind, so every field is non-null once an instance exists. The
   * fields are final, so the binding keeps pointing at the views found at bind time.
   */
  private ItemFragmentTvProgramBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ActionTvButton buttonMoreInfo, @NonNull final ImageView delimiterEpisode,
      @NonNull final ImageView delimiterSeason, @NonNull final AppCompatTextView episodeNumber,
      @NonNull final ImageView icon, @NonNull final ProgramItemView itemContainer,
      @NonNull final LinearLayout llProgramActionBtnContainer,
      @NonNull final AppCompatTextView name, @NonNull final AppCompatTextView part,
      @NonNull final ProgressBar pbTimeline, @NonNull final FrameLayout programItemFade,
      @NonNull final LinearLayout seasonEpisodePartContainer,
      @NonNull final AppCompatTextView seasonNumber, @NonNull final ActionTvButton secondButton,
      @NonNull final ActionTvButton thirdButton,
      @NonNull final RelativeLayout tvFragmentBtnContainer,
      @NonNull final RelativeLayout tvFragmentProgramItemInfoContainer,
      @NonNull final AppCompatTextView tvPageItemStartTime,
      @NonNull final AppCompatTextView tvPageTextStartTime,
      @NonNull final LinearLayout tvPageTimeProgressContainer,
      @NonNull final AppCompatTextView tvProgramDescription,
      @NonNull final AppCompatTextView tvTimeProgress) {
    // The constructor performs no checks and relies on bind having verified each view.
    this.rootView = rootView;
    this.buttonMoreInfo = buttonMoreInfo;
    this.delimiterEpisode = delimiterEpisode;
    this.delimiterSeason = delimiterSeason;
    this.episodeNumber = episodeNumber;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.llProgramActionBtnContainer = llProgramActionBtnContainer;
    this.name = name;
    this.part = part;
    this.pbTimeline = pbTimeline;
    this.programItemFade = programItemFade;
    this.seasonEpisodePartContainer = seasonEpisodePartContainer;
    this.seasonNumber = seasonNumber;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.tvFragmentBtnContainer = tvFragmentBtnContainer;
    this.tvFragmentProgramItemInfoContainer = tvFragmentProgramItemInfoContainer;
    this.tvPageItemStartTime = tvPageItemStartTime;
    this.tvPageTextStartTime = tvPageTextStartTime;
    this.tvPageTimeProgressContainer = tvPageTimeProgressContainer;
    this.tvProgramDescription = tvProgramDescription;
    this.tvTimeProgress = tvTimeProgress;
  }

  /**
   * Returns the RelativeLayout passed to bind, which is the view to add to a hierarchy when
   * inflate was called with attachToParent false.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and stays
   * detached.
   */
  @NonNull
  public static ItemFragmentTvProgramBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater's attach flag is fixed at false, so parent only supplies layout parameters. The
   * root is attached afterwards by addView when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ItemFragmentTvProgramBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_fragment_tv_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws when the root is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvProgramBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The 22 lookups follow alphabetical field order, which decides which id is reported when
    // several are missing. For example, if both part and season_number are absent, id stops at
    // R.id.part and the message names part.
    missingId: {
      id = R.id.button_more_info;
      // The lookup result is cast to ActionTvButton on assignment. A view with this id but another
      // class throws ClassCastException instead of the missing-view exception.
      ActionTvButton buttonMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoreInfo == null) {
        break missingId;
      }

      id = R.id.delimiter_episode;
      ImageView delimiterEpisode = ViewBindings.findChildViewById(rootView, id);
      if (delimiterEpisode == null) {
        break missingId;
      }

      id = R.id.delimiter_season;
      ImageView delimiterSeason = ViewBindings.findChildViewById(rootView, id);
      if (delimiterSeason == null) {
        break missingId;
      }

      id = R.id.episode_number;
      AppCompatTextView episodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (episodeNumber == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_container;
      // Looked up among the root's descendants rather than taken from the root, so item_container
      // must be a descendant in this layout.
      ProgramItemView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.ll_program_action_btn_container;
      LinearLayout llProgramActionBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProgramActionBtnContainer == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.part;
      AppCompatTextView part = ViewBindings.findChildViewById(rootView, id);
      if (part == null) {
        break missingId;
      }

      id = R.id.pb_timeline;
      ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeline == null) {
        break missingId;
      }

      id = R.id.program_item_fade;
      FrameLayout programItemFade = ViewBindings.findChildViewById(rootView, id);
      if (programItemFade == null) {
        break missingId;
      }

      id = R.id.season_episode_part_container;
      LinearLayout seasonEpisodePartContainer = ViewBindings.findChildViewById(rootView, id);
      if (seasonEpisodePartContainer == null) {
        break missingId;
      }

      id = R.id.season_number;
      AppCompatTextView seasonNumber = ViewBindings.findChildViewById(rootView, id);
      if (seasonNumber == null) {
        break missingId;
      }

      id = R.id.second_button;
      ActionTvButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      ActionTvButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.tv_fragment_btn_container;
      RelativeLayout tvFragmentBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentBtnContainer == null) {
        break missingId;
      }

      id = R.id.tv_fragment_program_item_info_container;
      RelativeLayout tvFragmentProgramItemInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentProgramItemInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_page_item_start_time;
      AppCompatTextView tvPageItemStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPageItemStartTime == null) {
        break missingId;
      }

      id = R.id.tv_page_text_start_time;
      AppCompatTextView tvPageTextStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTextStartTime == null) {
        break missingId;
      }

      id = R.id.tv_page_time_progress_container;
      LinearLayout tvPageTimeProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTimeProgressContainer == null) {
        break missingId;
      }

      id = R.id.tv_program_description;
      AppCompatTextView tvProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramDescription == null) {
        break missingId;
      }

      id = R.id.tv_time_progress;
      AppCompatTextView tvTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeProgress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds. The root cast to RelativeLayout comes last, so a
      // root of another type fails with ClassCastException only after every child was found.
      return new ItemFragmentTvProgramBinding((RelativeLayout) rootView, buttonMoreInfo,
          delimiterEpisode, delimiterSeason, episodeNumber, icon, itemContainer,
          llProgramActionBtnContainer, name, part, pbTimeline, programItemFade,
          seasonEpisodePartContainer, seasonNumber, secondButton, thirdButton, tvFragmentBtnContainer,
          tvFragmentProgramItemInfoContainer, tvPageItemStartTime, tvPageTextStartTime,
          tvPageTimeProgressContainer, tvProgramDescription, tvTimeProgress);
    }
    // id is definitely assigned here because each break follows an assignment. getResourceName
    // expands it to the full package:type/name form used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
