/*
 * Inflates or binds a layout whose root is a ScrollView, gathering a button, an EditText, four
 * text views, a FrameLayout and a LinearLayout into final fields. inflate calls inflateWithParent
 * with no parent, and inflateWithParent inflates the resource and passes its root to bind. bind
 * looks each child up by id in a fixed order and throws a NullPointerException at the first
 * missing one, naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextInputScrollBinding implements ViewBinding {
	/**
	 * The root is a ScrollView, so getRoot returns ScrollView, and bind's cast requires the
	 * inflated root to be one.
	 */
	@NonNull private final ScrollView rootView;

	@NonNull public final Button button;

	@NonNull public final FrameLayout frame;
	@NonNull public final LinearLayout linearLayout;

	@NonNull public final EditText inputField;

	@NonNull public final TextView subtitleText;
	@NonNull public final TextView textA;
	@NonNull public final TextView textB;
	@NonNull public final TextView titleText;

	/**
	 * The parameter order differs from the field order, and four parameters share the TextView
	 * type, so bind's arguments must match this list position by position or fields get the wrong
	 * views.
	 */
	private TextInputScrollBinding(@NonNull ScrollView rootView,
							@NonNull Button button,
							@NonNull TextView subtitleText,
							@NonNull TextView titleText,
							@NonNull EditText inputField,
							@NonNull FrameLayout frame,
							@NonNull TextView textA,
							@NonNull TextView textB,
							@NonNull LinearLayout linearLayout) {
		this.rootView = rootView;
		this.button = button;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.inputField = inputField;
		this.frame = frame;
		this.textA = textA;
		this.textB = textB;
		this.linearLayout = linearLayout;
	}
	
	
	@NonNull
	@Override
	public ScrollView getRoot() {
		return rootView;
	}
	
	@NonNull
	public static TextInputScrollBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent the root's layout_ attributes from XML are not turned into
		// LayoutParams, and the view is returned unattached.
		return inflateWithParent(inflater, null, false);
	}
	
	@NonNull
	public static TextInputScrollBinding inflateWithParent(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
            boolean attachToParent) {
		// attachToRoot is false, so the returned view is the inflated root rather than parent, and
		// parent is used only to build its LayoutParams.
		View root = inflater.inflate(2131624106, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static TextInputScrollBinding bind(@NonNull View rootView) {
		int id;
		// A null lookup breaks out of this block to the throw after it. If inputField is missing,
		// id holds 2131428236 when the break lands, so the message names that resource.
		missingId: {
			id = 2131427529;
			Button button = ViewBindings.findChildViewById(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = 2131427766;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = 2131427821;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = 2131428236;
			EditText inputField = ViewBindings.findChildViewById(rootView, id);
			if (inputField == null) {
				break missingId;
			}

			id = 2131428265;
			FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
			if (frame == null) {
				break missingId;
			}

			id = 2131428435;
			TextView textA = ViewBindings.findChildViewById(rootView, id);
			if (textA == null) {
				break missingId;
			}

			id = 2131428499;
			TextView textB = ViewBindings.findChildViewById(rootView, id);
			if (textB == null) {
				break missingId;
			}

			id = 2131428510;
			LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
			if (linearLayout == null) {
				break missingId;
			}

			// The cast to ScrollView happens only after all eight children are found.
			return new TextInputScrollBinding((ScrollView) rootView, button, subtitleText, titleText,
					inputField, frame, textA, textB, linearLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
