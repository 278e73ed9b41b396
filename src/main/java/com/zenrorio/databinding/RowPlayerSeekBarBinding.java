/*
 * Maps the row_player_seek_bar layout, rooted in an EventedConstatintLayout, to a seek bar and two
 * time text views. bind is reached from inflate or from RowPlayerControlBinding.bind, which passes
 * its seek bar container view. Lookups run in the order seek_bar, from-time, to-time, and the
 * first one that finds nothing is named in the exception.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.CustomSeekBar;
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout;

public final class RowPlayerSeekBarBinding implements ViewBinding {
  @NonNull
  private final EventedConstatintLayout rootView;

  @NonNull
  public final CustomSeekBar seekBar;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final EventedConstatintLayout seekBarRoot;

  @NonNull
  public final TextView seekbarTvFromTime;

  @NonNull
  public final TextView seekbarTvToTime;

  private RowPlayerSeekBarBinding(@NonNull EventedConstatintLayout rootView,
      @NonNull CustomSeekBar seekBar, @NonNull EventedConstatintLayout seekBarRoot,
      @NonNull TextView seekbarTvFromTime, @NonNull TextView seekbarTvToTime) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.seekBarRoot = seekBarRoot;
    this.seekbarTvFromTime = seekbarTvFromTime;
    this.seekbarTvToTime = seekbarTvToTime;
  }

  @Override
  @NonNull
  public EventedConstatintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlayerSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is returned for bind; attaching is a separate addView
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.row_player_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlayerSeekBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seek_bar;
      CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // This cast runs only after seek_bar is found, so a missing seek bar is reported before a
      // wrong root type can surface as ClassCastException.
      EventedConstatintLayout seekBarRoot = (EventedConstatintLayout) rootView;
      id = R.id.seekbar_tv_from_time;
      TextView seekbarTvFromTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTvFromTime == null) {
        break missingId;
      }

      id = R.id.seekbar_tv_to_time;
      TextView seekbarTvToTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTvToTime == null) {
        break missingId;
      }

      return new RowPlayerSeekBarBinding((EventedConstatintLayout) rootView, seekBar, seekBarRoot,
          seekbarTvFromTime, seekbarTvToTime);
    }
    // id holds the last id assigned before the break; for example, R.id.seekbar_tv_to_time when
    // the seek bar and from-time view exist but the to-time view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
