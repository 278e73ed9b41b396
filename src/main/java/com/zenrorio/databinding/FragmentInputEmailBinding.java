/*
 * Binds the fragment_input_email layout to typed references to its views. Both inflate overloads
 * turn the layout resource into a view tree and pass its root to bind. bind looks up five views by
 * ID and wraps them, together with the root, in a holder whose fields cannot be reassigned. Code
 * that already has the tree can call bind directly. Either way, a layout that lacks a required ID
 * fails with a NullPointerException that names the first absent ID in lookup order.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;

public final class FragmentInputEmailBinding implements ViewBinding {
  /**
   * This is the root of the bound tree, and it is exposed only through getRoot, which a fragment
   * hands back as its content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adsTimer;

  @NonNull
  public final AppCompatButton buttonContinue;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputLayout textEmailLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found
   * to be non-null. adsTimer and titleText share a type, so swapping them in a call would still
   * compile.
   */
  private FragmentInputEmailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adsTimer,
      @NonNull AppCompatButton buttonContinue, @NonNull TextInputEditText editTextEmail,
      @NonNull TextInputLayout textEmailLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.adsTimer = adsTimer;
    this.buttonContinue = buttonContinue;
    this.editTextEmail = editTextEmail;
    this.textEmailLayout = textEmailLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent, while the parent still supplies layout params. A true attachToParent needs a
    // non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and the block breaks, id
    // holds that step's ID. For example, if buttonContinue is absent, adsTimer has already been
    // found and id is R.id.buttonContinue.
    missingId: {
      id = R.id.adsTimer;
      TextView adsTimer = ViewBindings.findChildViewById(rootView, id);
      if (adsTimer == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.textEmailLayout;
      TextInputLayout textEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (textEmailLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException instead.
      return new FragmentInputEmailBinding((ConstraintLayout) rootView, adsTimer, buttonContinue,
          editTextEmail, textEmailLayout, titleText);
    }
    // getResourceName renders the ID as a package:id/entry string, such as one ending in
    // id/buttonContinue in the case above, and that string becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
