/*
 * Binds the simple_button_action layout, which consists of a single AppCompatButton that is itself
 * the root, so the binding holds nothing but that button.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class SimpleButtonActionBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private SimpleButtonActionBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleButtonActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleButtonActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The button is inflated against parent but not attached; callers who want it inside parent
    // pass attachToParent true, and the button is added before bind.
    View root = inflater.inflate(R.layout.simple_button_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleButtonActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A null root was rejected above; a root that is not an AppCompatButton throws
    // ClassCastException here.
    return new SimpleButtonActionBinding((AppCompatButton) rootView);
  }
}
