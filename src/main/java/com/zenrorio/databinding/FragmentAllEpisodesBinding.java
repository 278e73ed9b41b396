/*
 * Builds and binds the all-episodes overlay. Either inflate overload creates the tree from
 * fragment_all_episodes and passes its root to bind, and a caller that already has the root can
 * call bind directly. bind resolves eleven required child views in a fixed order and throws at the
 * first one it cannot find. Every public field of a returned binding is therefore non-null, and
 * the root itself is the FrameLayout that getRoot returns.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Typed handle to fragment_all_episodes: the all-episodes overlay's background, title, season list,
 * the container of the episode rows, the progress and the error state with its retry button.
 */
public final class FragmentAllEpisodesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so any view class may carry the background_view id without the lookup's
   * inferred type failing.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout episodesContainer;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final FrameLayout rowsContainer;

  /**
   * Typed as RecyclerView, so the view with id seasons_recycler must be a RecyclerView or a
   * subclass of it.
   */
  @NonNull
  public final RecyclerView seasonsRecycler;

  @NonNull
  public final TextView titleText;

  private FragmentAllEpisodesBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout episodesContainer,
      @NonNull TextView errorDescription, @NonNull ImageView errorImage,
      @NonNull TextView errorTitle, @NonNull FrameLayout progressContainer,
      @NonNull Button retryButton, @NonNull FrameLayout rowsContainer,
      @NonNull RecyclerView seasonsRecycler, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.contentLayout = contentLayout;
    this.episodesContainer = episodesContainer;
    this.errorDescription = errorDescription;
    this.errorImage = errorImage;
    this.errorTitle = errorTitle;
    this.progressContainer = progressContainer;
    this.retryButton = retryButton;
    this.rowsContainer = rowsContainer;
    this.seasonsRecycler = seasonsRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static FragmentAllEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater with attach false lets it build the root's layout params
    // from that parent, while the attach decision stays with the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_all_episodes, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllEpisodesBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven steps sets id before its lookup and breaks on null, so on failure id
    // names the first absent view in this order: background, content layout, episodes container,
    // error description, error image, error title, progress container, retry button, rows
    // container, seasons recycler, title. For example, a layout lacking only retry_button fails at
    // the eighth step, and rows_container, seasons_recycler and title_text are never looked up.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.episodes_container;
      FrameLayout episodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.rows_container;
      FrameLayout rowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowsContainer == null) {
        break missingId;
      }

      id = R.id.seasons_recycler;
      RecyclerView seasonsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (seasonsRecycler == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null; a root that is not a FrameLayout
      // throws ClassCastException at this cast.
      return new FragmentAllEpisodesBinding((FrameLayout) rootView, backgroundView, contentLayout,
          episodesContainer, errorDescription, errorImage, errorTitle, progressContainer,
          retryButton, rowsContainer, seasonsRecycler, titleText);
    }
    // The message carries the full package:type/entry resource name of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
