/*
 * Binds the top-up screen's FrameLayout root and resolves its content frame by id. bind returns a
 * binding only when contentFrame is found, and otherwise throws a NullPointerException carrying
 * the id's full resource name.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of the top-up screen's root (root_layout in layout/activity_tariff.xml) as TariffActivity binds it: its content frame.
 */
public final class ActivityTariffBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private ActivityTariffBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTariffBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only come from an absent contentFrame, and id then holds
    // R.id.contentFrame for the message below.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Reached only with a non-null contentFrame; a root that is not a FrameLayout throws
      // ClassCastException.
      return new ActivityTariffBinding((FrameLayout) rootView, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
