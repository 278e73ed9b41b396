/*
 * Wraps a ConstraintLayout-rooted dialog layout that has a confirm button, a title and a message
 * text. bind is the only way to get an instance and expects an already inflated tree. It checks
 * the three children in order and throws a NullPointerException carrying the resource name of the
 * first one that is absent.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBinding implements ViewBinding {
  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  private DialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton,
      @NonNull TextView titleText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  /**
   * Lookup order is confirm_button, dialog_title, message_text. If confirm_button is missing, the
   * other two are never searched.
   */
  public static DialogBinding bind(View view) {
    int id;
    id = R.id.confirm_button;
    Button confirmButton = ViewBindings.findChildViewById(view, id);
    if (confirmButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.dialog_title;
    TextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.message_text;
    TextView messageText = ViewBindings.findChildViewById(view, id);
    if (messageText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout. The cast is the last step, so a wrong root type is
    // reported only when all three children exist.
    DialogBinding binding = new DialogBinding((ConstraintLayout) view, confirmButton, titleText, messageText);
    return binding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
