/*
 * Holds typed references to the views of the ads_overlay_fragment layout so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, which looks up eleven required
 * child views in a fixed order and builds an instance only when every one is found. The first
 * missing view stops the lookup and is reported by resource name in a NullPointerException, so a
 * returned binding never holds a null field. Instances do not change after construction and expose
 * the inflated root through getRoot.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class AdsOverlayFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adsCount;

  @NonNull
  public final AppCompatTextView adsTimer;

  @NonNull
  public final Guideline bottomAdsGuidline;

  @NonNull
  public final ConstraintLayout counterContainer;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final ConstraintLayout skipBtn;

  @NonNull
  public final ConstraintLayout skipCounter;

  @NonNull
  public final AppCompatTextView skipCounterTitle;

  @NonNull
  public final AppCompatImageView skipIcon;

  @NonNull
  public final AppCompatTextView skipTimer;

  @NonNull
  public final AppCompatTextView skipTitle;

  /**
   * Private so that bind is the only way to create a binding, which means every field was found
   * before it is assigned.
   */
  private AdsOverlayFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adsCount,
      @NonNull AppCompatTextView adsTimer, @NonNull Guideline bottomAdsGuidline,
      @NonNull ConstraintLayout counterContainer, @NonNull AppCompatImageView pauseIcon,
      @NonNull ConstraintLayout skipBtn, @NonNull ConstraintLayout skipCounter,
      @NonNull AppCompatTextView skipCounterTitle, @NonNull AppCompatImageView skipIcon,
      @NonNull AppCompatTextView skipTimer, @NonNull AppCompatTextView skipTitle) {
    this.rootView = rootView;
    this.adsCount = adsCount;
    this.adsTimer = adsTimer;
    this.bottomAdsGuidline = bottomAdsGuidline;
    this.counterContainer = counterContainer;
    this.pauseIcon = pauseIcon;
    this.skipBtn = skipBtn;
    this.skipCounter = skipCounter;
    this.skipCounterTitle = skipCounterTitle;
    this.skipIcon = skipIcon;
    this.skipTimer = skipTimer;
    this.skipTitle = skipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsOverlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsOverlayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still receives parent so the root's layout
    // params are created from it; attaching is done separately below.
    View root = inflater.inflate(R.layout.ads_overlay_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, otherwise addView fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsOverlayFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.adsCount;
      // findChildViewById searches beneath rootView rather than rootView itself, and returns null
      // when no matching view exists.
      TextView adsCount = ViewBindings.findChildViewById(rootView, id);
      if (adsCount == null) {
        break missingId;
      }

      id = R.id.adsTimer;
      AppCompatTextView adsTimer = ViewBindings.findChildViewById(rootView, id);
      if (adsTimer == null) {
        break missingId;
      }

      id = R.id.bottomAdsGuidline;
      Guideline bottomAdsGuidline = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdsGuidline == null) {
        break missingId;
      }

      id = R.id.counterContainer;
      ConstraintLayout counterContainer = ViewBindings.findChildViewById(rootView, id);
      if (counterContainer == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      ConstraintLayout skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.skipCounter;
      ConstraintLayout skipCounter = ViewBindings.findChildViewById(rootView, id);
      if (skipCounter == null) {
        break missingId;
      }

      id = R.id.skipCounterTitle;
      AppCompatTextView skipCounterTitle = ViewBindings.findChildViewById(rootView, id);
      if (skipCounterTitle == null) {
        break missingId;
      }

      id = R.id.skipIcon;
      AppCompatImageView skipIcon = ViewBindings.findChildViewById(rootView, id);
      if (skipIcon == null) {
        break missingId;
      }

      id = R.id.skipTimer;
      AppCompatTextView skipTimer = ViewBindings.findChildViewById(rootView, id);
      if (skipTimer == null) {
        break missingId;
      }

      id = R.id.skipTitle;
      AppCompatTextView skipTitle = ViewBindings.findChildViewById(rootView, id);
      if (skipTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new AdsOverlayFragmentBinding((ConstraintLayout) rootView, adsCount, adsTimer,
          bottomAdsGuidline, counterContainer, pauseIcon, skipBtn, skipCounter, skipCounterTitle,
          skipIcon, skipTimer, skipTitle);
    }
    // Example: if skipIcon is absent, the eight earlier lookups succeed and id still holds
    // R.id.skipIcon at the break. getResourceName then turns that ID into the package:type/entry
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
