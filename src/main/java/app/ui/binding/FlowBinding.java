/*
 * Gives typed access to a ConstraintLayout that holds a button, a Flow helper, a Guideline and a
 * title label. The inflate overloads build the view tree and hand its root to bind. bind finds
 * each child, fails on the first absent one, and builds the binding through the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a button, a flow helper, a guideline and a title.
 */
public final class FlowBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final Button flowLeftId;

  /**
   * Flow and Guideline are found by id like the other children, so both must be present in the
   * layout for bind to succeed.
   */
  @NonNull
  public final Flow flowRightId;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView swipeTitle;

  private FlowBinding(@NonNull final ConstraintLayout element, @NonNull final Button flowLeftId,
      final Flow flowRightId, @NonNull final Guideline guideline,
      @NonNull final TextView swipeTitle) {
    this.element = element;
    this.flowLeftId = flowLeftId;
    this.flowRightId = flowRightId;
    this.guideline = guideline;
    this.swipeTitle = swipeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Delegates with no parent and no attaching, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static FlowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters, then attaches through
   * addView when attachToParent is true. That path needs parent to be non-null.
   */
  @NonNull
  public static FlowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131624344, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs four lookups in the order shown, and the first id not found throws NullPointerException
   * naming it. rootView is cast to ConstraintLayout only after all four succeed.
   */
  @NonNull
  public static FlowBinding bind(@NonNull final View rootView) {
    final int ID_flowLeftId = 2131427596;
    Button flowLeftId  = ViewBindings.findChildViewById(rootView, ID_flowLeftId);
    if (flowLeftId == null) {
      final String missingId = rootView.getResources().getResourceName(ID_flowLeftId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_flowRightId = 2131427854;
    Flow flowRightId  = ViewBindings.findChildViewById(rootView, ID_flowRightId);
    if (flowRightId == null) {
      final String missingId = rootView.getResources().getResourceName(ID_flowRightId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_guideline = 2131427856;
    Guideline guideline  = ViewBindings.findChildViewById(rootView, ID_guideline);
    if (guideline == null) {
      final String missingId = rootView.getResources().getResourceName(ID_guideline);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_swipeTitle = 2131428499;
    TextView swipeTitle  = ViewBindings.findChildViewById(rootView, ID_swipeTitle);
    if (swipeTitle == null) {
      final String missingId = rootView.getResources().getResourceName(ID_swipeTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FlowBinding((ConstraintLayout) rootView, flowLeftId, flowRightId, guideline,
        swipeTitle);
  }
}
