/*
 * Binds the fragment_pay_result layout to two buttons and two text views. inflate creates the tree
 * and passes its root to bind, which finds action_close, action_watch, messageResult and title in
 * that order. bind returns a holder of final references when all four exist. Otherwise it throws a
 * NullPointerException naming the first one missing.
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

public final class FragmentPayResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names are camel-case forms of the IDs action_close and action_watch; the other two
   * IDs are already camel case.
   */
  @NonNull
  public final Button actionClose;

  @NonNull
  public final Button actionWatch;

  @NonNull
  public final TextView messageResult;

  @NonNull
  public final TextView title;

  /**
   * actionClose and actionWatch are both Buttons, and messageResult and title are both TextViews,
   * so each pair must keep its order when this constructor is called.
   */
  private FragmentPayResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionClose, @NonNull Button actionWatch, @NonNull TextView messageResult,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionWatch = actionWatch;
    this.messageResult = messageResult;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. A true attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup ends the search. If action_watch and title are both missing, only
    // action_watch is reported.
    missingId: {
      id = R.id.action_close;
      Button actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_watch;
      Button actionWatch = ViewBindings.findChildViewById(rootView, id);
      if (actionWatch == null) {
        break missingId;
      }

      id = R.id.messageResult;
      TextView messageResult = ViewBindings.findChildViewById(rootView, id);
      if (messageResult == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentPayResultBinding((ConstraintLayout) rootView, actionClose, actionWatch,
          messageResult, title);
    }
    // The message uses the resource name, such as one ending in id/action_watch, instead of the
    // numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
