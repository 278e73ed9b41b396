package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the card choice screen's root, the view with id choose_card_container, as ChooseCardActivity binds it.
 */
public final class ActivityChooseCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityChooseCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityChooseCardBinding((FrameLayout) rootView);
  }
}
