/*
 * Binds the basic_dialog layout, giving typed access to its cancel and ok buttons and its
 * description text. inflate creates the view tree and hands it to bind, which requires all three
 * children and reports the first missing one by resource name.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class BasicDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button ok;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private BasicDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull TextView description, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.description = description;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params on the root and leaves
    // attaching to the check below. A true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.basic_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup so the code after the block can name whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new BasicDialogBinding((ConstraintLayout) rootView, cancel, description, ok);
    }
    // Example: a layout without ok passes the cancel and description checks and breaks with id
    // equal to R.id.ok. The message then ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
