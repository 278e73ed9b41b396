/*
 * Binds bottom_banner_indicator_v2, a RelativeLayout root holding a LinearLayout of tab dots. The
 * root is exposed both through getRoot and as rlBottomContainer, and tabDots is the only child
 * looked up. bind throws with the resource name of tabDots if it is absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class BottomBannerIndicatorV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken straight from the cast in bind.
   */
  @NonNull
  public final RelativeLayout rlBottomContainer;

  @NonNull
  public final LinearLayout tabDots;

  private BottomBannerIndicatorV2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlBottomContainer, @NonNull LinearLayout tabDots) {
    this.rootView = rootView;
    this.rlBottomContainer = rlBottomContainer;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBannerIndicatorV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBannerIndicatorV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_banner_indicator_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBannerIndicatorV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned from the root because child lookup never matches the root view. The cast throws a
      // ClassCastException if the root is not a RelativeLayout, before tabDots is checked.
      RelativeLayout rlBottomContainer = (RelativeLayout) rootView;

      id = R.id.tabDots;
      LinearLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      return new BottomBannerIndicatorV2Binding((RelativeLayout) rootView, rlBottomContainer,
          tabDots);
    }
    // Only tabDots can be missing here, so id always equals R.id.tabDots on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
