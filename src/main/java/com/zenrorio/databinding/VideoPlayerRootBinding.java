/*
 * Binds the video_player_root layout: a FrameLayout root holding a curtain image, a SurfaceView
 * for the player and the frame that wraps that surface. inflate builds the tree without attaching
 * and optionally adds it to parent. bind then resolves the three children by id and either returns
 * a binding holding all of them or throws, naming the first id not found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class VideoPlayerRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView curtain;

  @NonNull
  public final SurfaceView playerSurface;

  @NonNull
  public final FrameLayout playerSurfaceFrame;

  private VideoPlayerRootBinding(@NonNull FrameLayout rootView, @NonNull ImageView curtain,
      @NonNull SurfaceView playerSurface, @NonNull FrameLayout playerSurfaceFrame) {
    this.rootView = rootView;
    this.curtain = curtain;
    this.playerSurface = playerSurface;
    this.playerSurfaceFrame = playerSurfaceFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout params. The manual addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.video_player_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerRootBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Each lookup overwrites id before searching, so a break leaves the missing id in place. For
    // example, if curtain and player_surface exist but player_surface_frame does not, the message
    // names player_surface_frame.
    missingId: {
      id = R.id.curtain;
      ImageView curtain = ViewBindings.findChildViewById(rootView, id);
      if (curtain == null) {
        break missingId;
      }

      id = R.id.player_surface;
      SurfaceView playerSurface = ViewBindings.findChildViewById(rootView, id);
      if (playerSurface == null) {
        break missingId;
      }

      id = R.id.player_surface_frame;
      FrameLayout playerSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerSurfaceFrame == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind gets a view that is not a
      // FrameLayout.
      return new VideoPlayerRootBinding((FrameLayout) rootView, curtain, playerSurface,
          playerSurfaceFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
