/*
 * Binds a guided input layout: a GuidedCustomContainer root wrapping a TextInputLayout and an
 * AutoFormattedInputEditText. GuidedInputBinding uses the same two IDs, but the edit field class
 * differs. Because the typed local makes the lookup a checked cast, this bind throws
 * ClassCastException on a view whose input_text_edit is a plain TextInputEditText.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.feature.ralnora.pages.helpers.GuidedCustomContainer;
import com.zenrorio.ui.custom.AutoFormattedInputEditText;

public final class GuidedFormattedInputBinding implements ViewBinding {
  @NonNull
  private final GuidedCustomContainer rootView;

  @NonNull
  public final AutoFormattedInputEditText inputTextEdit;

  @NonNull
  public final TextInputLayout inputTextLayout;

  private GuidedFormattedInputBinding(@NonNull GuidedCustomContainer rootView,
      @NonNull AutoFormattedInputEditText inputTextEdit,
      @NonNull TextInputLayout inputTextLayout) {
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
  public static GuidedFormattedInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedFormattedInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's root; a true attachToParent requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.guided_formatted_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedFormattedInputBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view. input_text_edit is
    // checked first, so it is the one reported when both are absent.
    int id;
    missingId: {
      id = R.id.input_text_edit;
      AutoFormattedInputEditText inputTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputTextEdit == null) {
        break missingId;
      }

      id = R.id.input_text_layout;
      TextInputLayout inputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root view is a GuidedCustomContainer.
      return new GuidedFormattedInputBinding((GuidedCustomContainer) rootView, inputTextEdit,
          inputTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
