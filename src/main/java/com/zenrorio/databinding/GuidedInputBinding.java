/*
 * Binds the plain guided input layout: a GuidedCustomContainer root holding a TextInputLayout and
 * a TextInputEditText. It shares its two IDs with GuidedFormattedInputBinding. The inflate
 * overloads route through bind, which looks up both children and throws, naming the first one
 * missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.feature.ralnora.pages.helpers.GuidedCustomContainer;

public final class GuidedInputBinding implements ViewBinding {
  @NonNull
  private final GuidedCustomContainer rootView;

  @NonNull
  public final TextInputEditText inputTextEdit;

  @NonNull
  public final TextInputLayout inputTextLayout;

  private GuidedInputBinding(@NonNull GuidedCustomContainer rootView,
      @NonNull TextInputEditText inputTextEdit, @NonNull TextInputLayout inputTextLayout) {
    this.rootView = rootView;
    this.inputTextEdit = inputTextEdit;
    this.inputTextLayout = inputTextLayout;
  }

  @Override
  @NonNull
  public GuidedCustomContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a parent; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root for bind; the parent only
    // lends layout params until addView runs.
    View root = inflater.inflate(R.layout.guided_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_text_edit;
      // The typed local makes the generic lookup a checked cast, so a view with this ID that is
      // not a TextInputEditText throws ClassCastException instead of returning null.
      TextInputEditText inputTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputTextEdit == null) {
        break missingId;
      }

      id = R.id.input_text_layout;
      TextInputLayout inputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLayout == null) {
        break missingId;
      }

      return new GuidedInputBinding((GuidedCustomContainer) rootView, inputTextEdit,
          inputTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
