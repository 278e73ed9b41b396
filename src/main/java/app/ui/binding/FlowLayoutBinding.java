/*
 * Binds a layout holding two Guidelines, an ImageView and a ConstraintLayout Flow helper, keeping
 * the root as a plain View. Unlike the attach-flag inflate methods elsewhere, inflate here puts
 * the layout's content straight into the given parent and then binds the parent itself, so the
 * parent becomes the root. bind looks up the four children in a fixed order and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * FlowLayoutBinding - Flow layout binding
 */
public final class FlowLayoutBinding implements ViewBinding {
/**
 * After inflate this is the caller's parent, not a view created for the binding.
 */
@NonNull
private final View root;

@NonNull
public final Guideline firstGuideline;
public final ImageView image;
public final Guideline secondGuideline;
@NonNull
public final Flow flow;

    private FlowLayoutBinding(@NonNull View root, @NonNull Guideline firstGuideline,
                            @NonNull ImageView image, @NonNull Guideline secondGuideline,
            @NonNull Flow flow) {
    this.root = root;
        this.firstGuideline = firstGuideline;
        this.image = image;
    this.secondGuideline = secondGuideline;
    this.flow = flow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
        // Gives a NullPointerException with the message "parent" before the inflater is used.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent and returns parent, so
        // there is no separate inflated root to bind.
        inflater.inflate(R.layout.flow_layout_v2, parent);
        // Binding parent means the lookups search everything under it, including views it held
        // before this call.
        return bind(parent);
    }

    @NonNull
    public static FlowLayoutBinding bind(@NonNull View roothView) {
        int id;
        missingId: {
            id = R.id.guideline_first;
        Guideline firstGuideline = ViewBindings.findChildViewById(roothView, id);
            if (firstGuideline == null) {
                break missingId;
            }

            id = R.id.flow_image;
        ImageView image = ViewBindings.findChildViewById(roothView, id);
        if (image == null) {
                break missingId;
            }

            id = R.id.guideline_second;
        Guideline secondGuideline = ViewBindings.findChildViewById(roothView, id);
        if (secondGuideline == null) {
                break missingId;
            }

            id = R.id.flow_item;
        Flow flow = ViewBindings.findChildViewById(roothView, id);
            if (flow == null) {
                break missingId;
            }

            // roothView is stored without a cast, so any view whose descendants carry the four ids
            // can serve as root.
            return new FlowLayoutBinding(roothView, firstGuideline, image, secondGuideline,
                    flow);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
