/*
 * Inflates or binds a player screen rooted at a ConstraintLayout and gathers its 13 child views,
 * one of which is wrapped in a nested CardDetailBinding. inflate produces the root and hands it to
 * bind. bind looks each child up by id in a fixed sequence and builds the holder only when all are
 * found. The first absent id is reported through a NullPointerException carrying its resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.feature.player.custom.PlayerSeekBar;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramHorizontalGridView;

public final class PlayerScreenBinding implements ViewBinding {
	@NonNull private final ConstraintLayout rootView;

	@NonNull public final ConstraintLayout centerPanel;
	@NonNull public final ConstraintLayout leftPanel;
	@NonNull public final ConstraintLayout rightPanel;

	/**
	 * Holds the CardDetailBinding built from the child found under 2131428241, not the child view
	 * itself.
	 */
	@NonNull public final CardDetailBinding infoPanel;
	@NonNull public final FrameLayout bottomFrame;
	@NonNull public final FrameLayout topFrame;

	@NonNull public final ProgramHorizontalGridView programGrid;
	@NonNull public final PlayerSeekBar seekBar;

	@NonNull public final Guideline guideline;

	@NonNull public final TextView durationText;
	@NonNull public final TextView subtitleText;
	@NonNull public final TextView timeText;
	@NonNull public final TextView titleText;

	private PlayerScreenBinding(@NonNull ConstraintLayout rootView,
							@NonNull TextView titleText,
							@NonNull TextView subtitleText,
							@NonNull TextView timeText,
							@NonNull ConstraintLayout leftPanel,
							@NonNull ConstraintLayout centerPanel,
							@NonNull ConstraintLayout rightPanel,
							@NonNull FrameLayout topFrame,
							@NonNull CardDetailBinding infoPanel,
							@NonNull FrameLayout bottomFrame,
							@NonNull ProgramHorizontalGridView programGrid,
							@NonNull PlayerSeekBar seekBar,
							@NonNull Guideline guideline,
							@NonNull TextView durationText) {
		this.rootView = rootView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.timeText = timeText;
		this.leftPanel = leftPanel;
		this.centerPanel = centerPanel;
		this.rightPanel = rightPanel;
		this.topFrame = topFrame;
		this.infoPanel = infoPanel;
		this.bottomFrame = bottomFrame;
		this.programGrid = programGrid;
		this.seekBar = seekBar;
		this.guideline = guideline;
		this.durationText = durationText;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
            boolean attachToParent) {
		// Passing parent with attachToRoot false lets parent supply LayoutParams for the root
		// while the returned view stays the inflated root that bind expects.
		View root = inflater.inflate(2131624101, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// bind runs after the root has been added, so a failed lookup leaves the root attached to
		// parent.
		return bind(root);
	}
	
	@NonNull
	public static PlayerScreenBinding bind(@NonNull View rootView) {
		int id;
		// A null lookup breaks out of this labelled block to the throw after it. id keeps the id
		// checked last, so a missing rightPanel leaves id at 2131428068 for the message.
		missingId: {
			id = 2131427438;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = 2131427471;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = 2131427490;
			TextView timeText = ViewBindings.findChildViewById(rootView, id);
			if (timeText == null) {
				break missingId;
			}

			id = 2131427826;
			ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
			if (leftPanel == null) {
				break missingId;
			}

			id = 2131427869;
			ConstraintLayout centerPanel = ViewBindings.findChildViewById(rootView, id);
			if (centerPanel == null) {
				break missingId;
			}

			id = 2131428068;
			ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
			if (rightPanel == null) {
				break missingId;
			}

			id = 2131428211;
			FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
			if (topFrame == null) {
				break missingId;
			}

			id = 2131428241;
			// This is typed as plain View because it is only handed to CardDetailBinding.bind. The
			// null check comes first, so that bind never receives null.
			View infoPanel = ViewBindings.findChildViewById(rootView, id);
			if (infoPanel == null) {
				break missingId;
			}
			// The nested panel is bound in the middle of the sequence, so anything
			// CardDetailBinding.bind throws surfaces before bottomFrame and the later views are
			// checked.
			CardDetailBinding binding_infoPanel = CardDetailBinding.bind(infoPanel);

			id = 2131428243;
			FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
			if (bottomFrame == null) {
				break missingId;
			}

			id = 2131428263;
			// The result is cast to ProgramHorizontalGridView at this assignment, so a view with
			// this id but of another type fails with ClassCastException.
			ProgramHorizontalGridView programGrid = ViewBindings.findChildViewById(rootView, id);
			if (programGrid == null) {
				break missingId;
			}

			id = 2131428351;
			PlayerSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
			if (seekBar == null) {
				break missingId;
			}

			id = 2131428381;
			Guideline guideline = ViewBindings.findChildViewById(rootView, id);
			if (guideline == null) {
				break missingId;
			}

			id = 2131428493;
			TextView durationText = ViewBindings.findChildViewById(rootView, id);
			if (durationText == null) {
				break missingId;
			}

			// The holder keeps binding_infoPanel rather than the raw infoPanel view, and the root
			// is cast to ConstraintLayout only after all 13 lookups succeed.
			return new PlayerScreenBinding((ConstraintLayout) rootView, titleText, subtitleText,
					timeText, leftPanel, centerPanel, rightPanel, topFrame, binding_infoPanel,
					bottomFrame, programGrid, seekBar, guideline, durationText);
		}
		// This line is reached only through a break. getResourceName throws
		// Resources.NotFoundException if id has no entry in rootView's resources.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
