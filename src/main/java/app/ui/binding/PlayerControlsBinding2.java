/*
 * Inflates or binds a ConstraintLayout of player controls and resolves 28 child views by id into
 * final fields, among them three buttons, ten text views, a PlayerSeekBar, two PlayerControlButton
 * views, a Group and a Guideline. inflate calls inflateWithParent with no parent, and
 * inflateWithParent inflates the layout and hands its root to bind. bind looks the children up one
 * at a time and creates the holder only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.feature.player.custom.PlayerSeekBar;
import com.zenrorio.ui.custom.PlayerControlButton;

public final class PlayerControlsBinding2 implements ViewBinding {
	/**
	 * getRoot returns this as ConstraintLayout, so callers need no cast. bind fills it with the
	 * cast root view.
	 */
	@NonNull private final ConstraintLayout rootView;

	@NonNull public final Button button;
	@NonNull public final Button buttonNext;
	@NonNull public final Button buttonPrevious;
	@NonNull public final ConstraintLayout centerLayout;
	@NonNull public final LinearLayout layoutNext;
	@NonNull public final LinearLayout layoutPrevious;
	@NonNull public final Group group;
	@NonNull public final FrameLayout topLayout;
	@NonNull public final FrameLayout topLayout2;
	@NonNull public final PlayerControlButton controlButton;
	@NonNull public final PlayerControlButton controlButton2;
	@NonNull public final FrameLayout timeTracker;
	@NonNull public final FrameLayout timeTracker2;
	@NonNull public final FrameLayout timeTracker3;

	@NonNull public final Guideline guideline;
	@NonNull public final LinearLayout leftLayout;
	@NonNull public final LinearLayout rightLayout;

	@NonNull public final TextView durationText;
	@NonNull public final TextView nextText;
	@NonNull public final TextView previousText;
	@NonNull public final TextView subtitleText;
	@NonNull public final TextView timeText;
	@NonNull public final TextView titleText;
	@NonNull public final TextView trackerSnapTime;
	@NonNull public final TextView buttonNext2;
	@NonNull public final TextView buttonPrevious2;
	@NonNull public final TextView buttonNext3;

	@NonNull public final PlayerSeekBar trackerTimebar;

	/**
	 * The parameters follow bind's lookup order, not the order in which the fields are declared.
	 * There are ten TextView and five FrameLayout parameters, so swapping two arguments of the
	 * same type still compiles but wires a field to the wrong view. bind's argument list must
	 * match this list position by position.
	 */
	private PlayerControlsBinding2(@NonNull ConstraintLayout rootView,
							@NonNull TextView titleText,
							@NonNull Button buttonPrevious,
							@NonNull TextView subtitleText,
							@NonNull FrameLayout topLayout,
							@NonNull Button button,
							@NonNull Button buttonNext,
							@NonNull LinearLayout leftLayout,
							@NonNull LinearLayout rightLayout,
							@NonNull TextView timeText,
							@NonNull TextView durationText,
							@NonNull TextView trackerSnapTime,
							@NonNull FrameLayout topLayout2,
							@NonNull ConstraintLayout centerLayout,
							@NonNull Group group,
							@NonNull FrameLayout timeTracker,
							@NonNull TextView previousText,
							@NonNull FrameLayout timeTracker2,
							@NonNull TextView nextText,
							@NonNull PlayerSeekBar trackerTimebar,
							@NonNull FrameLayout timeTracker3,
							@NonNull PlayerControlButton controlButton,
							@NonNull Guideline guideline,
							@NonNull TextView buttonNext2,
							@NonNull LinearLayout layoutPrevious,
							@NonNull TextView buttonPrevious2,
							@NonNull TextView buttonNext3,
							@NonNull LinearLayout layoutNext,
							@NonNull PlayerControlButton controlButton2) {
		this.rootView = rootView;
		this.titleText = titleText;
		this.buttonPrevious = buttonPrevious;
		this.subtitleText = subtitleText;
		this.topLayout = topLayout;
		this.button = button;
		this.buttonNext = buttonNext;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
		this.timeText = timeText;
		this.durationText = durationText;
		this.trackerSnapTime = trackerSnapTime;
		this.topLayout2 = topLayout2;
		this.centerLayout = centerLayout;
		this.group = group;
		this.timeTracker = timeTracker;
		this.previousText = previousText;
		this.timeTracker2 = timeTracker2;
		this.nextText = nextText;
		this.trackerTimebar = trackerTimebar;
		this.timeTracker3 = timeTracker3;
		this.controlButton = controlButton;
		this.guideline = guideline;
		this.buttonNext2 = buttonNext2;
		this.layoutPrevious = layoutPrevious;
		this.buttonPrevious2 = buttonPrevious2;
		this.buttonNext3 = buttonNext3;
		this.layoutNext = layoutNext;
		this.controlButton2 = controlButton2;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static PlayerControlsBinding2 inflate(@NonNull LayoutInflater inflater) {
		// With no parent the inflater has no container to build LayoutParams from, so the root's
		// layout_ attributes from XML are dropped and the view comes back detached.
		return inflateWithParent(inflater, null, false);
	}
	
	@NonNull
	public static PlayerControlsBinding2 inflateWithParent(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
            boolean attachToParent) {
		// Passing parent with attachToRoot false lets parent generate LayoutParams for the root
		// while the returned view is still the inflated root, which is the view bind must receive.
		View root = inflater.inflate(2131624102, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// bind runs after the root has been added, so a missing child throws while the root is
		// already inside parent.
		return bind(root);
	}
	
	@NonNull
	public static PlayerControlsBinding2 bind(@NonNull View rootView) {
		int id;
		// Every null lookup breaks out of this labelled block to the throw after it and skips the
		// return. id is set before each lookup, so at the throw it holds the id that failed.
		missingId: {
			// Lookups stop at the first miss. If both titleText and group are absent, only
			// 2131427438 is reported.
			id = 2131427438;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = 2131427444;
			Button buttonPrevious = ViewBindings.findChildViewById(rootView, id);
			if (buttonPrevious == null) {
				break missingId;
			}

			id = 2131427471;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = 2131427472;
			FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
			if (topLayout == null) {
				break missingId;
			}

			id = 2131427542;
			Button button = ViewBindings.findChildViewById(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = 2131427548;
			Button buttonNext = ViewBindings.findChildViewById(rootView, id);
			if (buttonNext == null) {
				break missingId;
			}

			// The lookups follow the constructor's order, not numeric id order: 2131427539 is
			// checked after 2131427548, so the view that gets reported depends on this sequence.
			id = 2131427539;
			LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
			if (leftLayout == null) {
				break missingId;
			}

			id = 2131427540;
			LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
			if (rightLayout == null) {
				break missingId;
			}

			id = 2131427745;
			TextView timeText = ViewBindings.findChildViewById(rootView, id);
			if (timeText == null) {
				break missingId;
			}

			id = 2131427746;
			TextView durationText = ViewBindings.findChildViewById(rootView, id);
			if (durationText == null) {
				break missingId;
			}

			id = 2131427750;
			TextView trackerSnapTime = ViewBindings.findChildViewById(rootView, id);
			if (trackerSnapTime == null) {
				break missingId;
			}

			id = 2131427869;
			FrameLayout topLayout2 = ViewBindings.findChildViewById(rootView, id);
			if (topLayout2 == null) {
				break missingId;
			}

			id = 2131428066;
			// findChildViewById is generic, so the result is cast to ConstraintLayout at this
			// assignment. A view with this id but of another class throws ClassCastException and
			// never reaches the null check.
			ConstraintLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
			if (centerLayout == null) {
				break missingId;
			}

			id = 2131428067;
			// A Group is a ConstraintLayout helper, yet it is found by id in the same way as the
			// visible children and must be present for binding to succeed.
			Group group = ViewBindings.findChildViewById(rootView, id);
			if (group == null) {
				break missingId;
			}

			id = 2131428211;
			FrameLayout timeTracker = ViewBindings.findChildViewById(rootView, id);
			if (timeTracker == null) {
				break missingId;
			}

			id = 2131428223;
			TextView previousText = ViewBindings.findChildViewById(rootView, id);
			if (previousText == null) {
				break missingId;
			}

			id = 2131428243;
			FrameLayout timeTracker2 = ViewBindings.findChildViewById(rootView, id);
			if (timeTracker2 == null) {
				break missingId;
			}

			id = 2131428343;
			TextView nextText = ViewBindings.findChildViewById(rootView, id);
			if (nextText == null) {
				break missingId;
			}

			id = 2131428351;
			// The found view must be a PlayerSeekBar or a subclass of it. Any other type fails
			// with ClassCastException at this assignment.
			PlayerSeekBar trackerTimebar = ViewBindings.findChildViewById(rootView, id);
			if (trackerTimebar == null) {
				break missingId;
			}

			id = 2131428352;
			FrameLayout timeTracker3 = ViewBindings.findChildViewById(rootView, id);
			if (timeTracker3 == null) {
				break missingId;
			}

			id = 2131428362;
			PlayerControlButton controlButton = ViewBindings.findChildViewById(rootView, id);
			if (controlButton == null) {
				break missingId;
			}

			id = 2131428381;
			Guideline guideline = ViewBindings.findChildViewById(rootView, id);
			if (guideline == null) {
				break missingId;
			}

			id = 2131428382;
			TextView buttonNext2 = ViewBindings.findChildViewById(rootView, id);
			if (buttonNext2 == null) {
				break missingId;
			}

			// If layoutPrevious is absent, the break leaves id at 2131428434, and the exception
			// message carries the resource name for that id.
			id = 2131428434;
			LinearLayout layoutPrevious = ViewBindings.findChildViewById(rootView, id);
			if (layoutPrevious == null) {
				break missingId;
			}

			id = 2131428493;
			TextView buttonPrevious2 = ViewBindings.findChildViewById(rootView, id);
			if (buttonPrevious2 == null) {
				break missingId;
			}

			id = 2131428499;
			TextView buttonNext3 = ViewBindings.findChildViewById(rootView, id);
			if (buttonNext3 == null) {
				break missingId;
			}

			id = 2131428510;
			LinearLayout layoutNext = ViewBindings.findChildViewById(rootView, id);
			if (layoutNext == null) {
				break missingId;
			}

			id = 2131428521;
			PlayerControlButton controlButton2 = ViewBindings.findChildViewById(rootView, id);
			if (controlButton2 == null) {
				break missingId;
			}

			// Every argument here has passed its null check, which is what backs the @NonNull
			// fields. The root cast to ConstraintLayout happens only now, after all 28 lookups.
			return new PlayerControlsBinding2((ConstraintLayout) rootView, titleText, buttonPrevious,
					subtitleText, topLayout, button, buttonNext, leftLayout, rightLayout, timeText,
					durationText, trackerSnapTime, topLayout2, centerLayout, group, timeTracker,
					previousText, timeTracker2, nextText, trackerTimebar, timeTracker3, controlButton,
					guideline, buttonNext2, layoutPrevious, buttonPrevious2, buttonNext3, layoutNext,
					controlButton2);
		}
		// This line is reached only through a break. getResourceName resolves id against
		// rootView's resources and itself throws Resources.NotFoundException if the id has no
		// entry there.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
