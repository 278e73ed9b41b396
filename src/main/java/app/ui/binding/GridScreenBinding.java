/*
 * Gives typed access to a grid screen whose ConstraintLayout root holds a button group, a title, a
 * leanback VerticalGridView and a progress bar. inflate creates the tree from grid_screen and
 * passes it to bind; a caller with an existing tree can call bind directly. bind resolves the four
 * children in order and builds the instance only when all are present. getRoot returns the same
 * root that bind received.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.buttons.SimpleButtonGroup;

public final class GridScreenBinding implements ViewBinding {
  @NonNull
  public final SimpleButtonGroup buttonGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VerticalGridView gridView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  private final ConstraintLayout rootView;

  private GridScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleButtonGroup buttonGroup, @NonNull TextView titleText,
      @NonNull VerticalGridView gridView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.titleText = titleText;
    this.gridView = gridView;
    this.progressBar = progressBar;
  }

  /**
   * Checks button_group, grid_title, grid_view and progress in that order. The first absent id
   * aborts with a NullPointerException naming it. A view that is present but of a different type
   * fails at its assignment with ClassCastException.
   */
  public static GridScreenBinding bind(View view) {
    int id;
    id = R.id.button_group;
    SimpleButtonGroup buttonGroup = ViewBindings.findChildViewById(view, id);
    if (buttonGroup == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.grid_title;
    TextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.grid_view;
    VerticalGridView gridView = ViewBindings.findChildViewById(view, id);
    if (gridView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.progress;
    ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
    if (progressBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast comes last, after all four children are known to exist.
    GridScreenBinding binding = new GridScreenBinding((ConstraintLayout) view, buttonGroup, titleText, gridView, progressBar);
    return binding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates grid_screen with parent for layout params only; addView attaches it when asked.
   */
  @NonNull
  public static GridScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_screen, parent, false);
    // Attaching needs a non-null parent. With attachToParent false, parent may be null, and the
    // root then gets no layout params from it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
