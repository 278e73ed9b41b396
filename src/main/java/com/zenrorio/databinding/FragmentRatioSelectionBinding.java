/*
 * Binds fragment_ratio_selection. The root doubles as the container. bind looks up five
 * AuthPageButton children whose ids start with onairtv_ratio, plus the quality_button_container
 * and title_switcher ids also used by FragmentQualitySelectionBinding. The first child not found
 * stops the lookups and becomes the message of a NullPointerException. Otherwise every view goes
 * to the private constructor in one call, so a partly filled binding is never returned.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class FragmentRatioSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Declared as AuthPageButton, a class from this app's ui.custom package; because the lookup
   * result is assigned to this type, a view of another class under onairtv_ratio_auto throws
   * ClassCastException in bind.
   */
  @NonNull
  public final AuthPageButton onairtvRatioAuto;

  @NonNull
  public final AuthPageButton onairtvRatioFillScreen;

  @NonNull
  public final AuthPageButton onairtvRatioFitScreen;

  @NonNull
  public final AuthPageButton onairtvRatioSq;

  @NonNull
  public final AuthPageButton onairtvRatioWide;

  /**
   * Uses the same id constant as the quality selection layout; lookups run only under this
   * binding's own root, so the two bindings resolve separate views even though the ids match.
   */
  @NonNull
  public final LinearLayout qualityButtonContainer;

  @NonNull
  public final TextView titleSwitcher;

  private FragmentRatioSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AuthPageButton onairtvRatioAuto,
      @NonNull AuthPageButton onairtvRatioFillScreen,
      @NonNull AuthPageButton onairtvRatioFitScreen, @NonNull AuthPageButton onairtvRatioSq,
      @NonNull AuthPageButton onairtvRatioWide,
      @NonNull LinearLayout qualityButtonContainer, @NonNull TextView titleSwitcher) {
    this.rootView = rootView;
    this.container = container;
    this.onairtvRatioAuto = onairtvRatioAuto;
    this.onairtvRatioFillScreen = onairtvRatioFillScreen;
    this.onairtvRatioFitScreen = onairtvRatioFitScreen;
    this.onairtvRatioSq = onairtvRatioSq;
    this.onairtvRatioWide = onairtvRatioWide;
    this.qualityButtonContainer = qualityButtonContainer;
    this.titleSwitcher = titleSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatioSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatioSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params; with true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_ratio_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatioSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Taking container from the root by cast means a non-ConstraintLayout root throws
      // ClassCastException before any button is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The five button lookups come first, so when a button and title_switcher are both absent,
      // the button's id is the one reported.
      id = R.id.onairtv_ratio_auto;
      AuthPageButton onairtvRatioAuto = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioAuto == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_fill_screen;
      AuthPageButton onairtvRatioFillScreen = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioFillScreen == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_fit_screen;
      AuthPageButton onairtvRatioFitScreen = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioFitScreen == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_sq;
      AuthPageButton onairtvRatioSq = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioSq == null) {
        break missingId;
      }

      id = R.id.onairtv_ratio_wide;
      AuthPageButton onairtvRatioWide = ViewBindings.findChildViewById(rootView, id);
      if (onairtvRatioWide == null) {
        break missingId;
      }

      id = R.id.quality_button_container;
      LinearLayout qualityButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityButtonContainer == null) {
        break missingId;
      }

      id = R.id.title_switcher;
      TextView titleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitcher == null) {
        break missingId;
      }

      // rootView and container are the same object here, which is why getRoot and the container
      // field return the identical view.
      return new FragmentRatioSelectionBinding((ConstraintLayout) rootView, container,
          onairtvRatioAuto, onairtvRatioFillScreen, onairtvRatioFitScreen, onairtvRatioSq,
          onairtvRatioWide, qualityButtonContainer, titleSwitcher);
    }
    // For example, an absent onairtv_ratio_sq gives a name ending in ":id/onairtv_ratio_sq",
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
