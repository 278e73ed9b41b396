/*
 * Wraps a row layout that has a LinearLayout root, an icon image and two texts. It is used on its
 * own and, through its static bind, by ThreeItemsBinding, which includes the row three times. bind
 * checks the three children, then casts the root and builds the instance.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the footer_text id, the same id name DetailsBinding2 uses for its footer. Each
   * bind resolves it only within the tree it was given.
   */
  @NonNull
  public final AppCompatTextView subtitleText;

  private ItemRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Each lookup searches only under the given view. So when ThreeItemsBinding passes an included
   * row, the icon, title and footer_text found all belong to that row.
   */
  public static ItemRowBinding bind(View view) {
    int id;
    id = R.id.item_icon;
    ImageView iconImage = ViewBindings.findChildViewById(view, id);
    if (iconImage == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.item_title;
    AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.footer_text;
    AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ItemRowBinding binding = new ItemRowBinding((LinearLayout) view, iconImage, titleText, subtitleText);
    return binding;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
