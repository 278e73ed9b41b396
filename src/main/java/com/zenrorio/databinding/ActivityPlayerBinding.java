package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

/**
 * Binding of the player screen (layout container): its root, the view with id content, and the
 * player_frame that holds the player fragment.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playerFrame;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout playerFrame) {
    this.rootView = rootView;
    this.playerFrame = playerFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    FrameLayout playerFrame = rootView.findViewById(R.id.player_frame);
    if (playerFrame == null) {
      throw new NullPointerException("Missing required view with ID: player_frame");
    }
    return new ActivityPlayerBinding((FrameLayout) rootView, playerFrame);
  }
}
