/*
 * Gathers the nineteen child views of a player control layout into final fields under a root kept
 * as a plain View. They are nine PlayerControlButtons, a PlayerSeekBar, a constraint Group, five
 * TextViews and three plain Views. bind is the only factory: it looks each id up in a fixed order,
 * from the transport buttons through the seek bar to the title and episode labels. It throws a
 * NullPointerException naming the first id it cannot find. No cast is applied to the root; only
 * the presence of all nineteen ids beneath it matters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.PlayerControlButton;
import com.zenrorio.feature.player.custom.PlayerSeekBar;

/**
 * PlayerControlsBinding - Player controls binding
 */
public final class PlayerControlsBinding implements ViewBinding {
/**
 * Kept as View because bind never casts the root.
 */
@NonNull
private final View root;

@NonNull
public final PlayerControlButton rewindButton;
@NonNull
public final PlayerControlButton playButton;
@NonNull
public final PlayerControlButton forwardButton;
/**
 * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
 * changing it affects several controls at once. Which views those are is set on the Group, not in
 * this binding.
 */
@NonNull
public final Group controlsGroup;
@NonNull
public final PlayerControlButton skipBackButton;
@NonNull
public final PlayerControlButton skipForwardButton;
@NonNull
public final PlayerControlButton stopButton;
@NonNull
public final PlayerControlButton muteButton;
/**
 * Typed as the custom PlayerSeekBar so its own methods are reachable without a cast at call sites.
 */
@NonNull
public final PlayerSeekBar seekBar;
@NonNull
public final PlayerControlButton tracksButton;
@NonNull
public final PlayerControlButton controlButton;
@NonNull
public final TextView remainingTime;
@NonNull
public final TextView title;
/**
 * subtitle is held as a plain View, so only View methods are available. Narrowing the type here
 * and in bind requires the layout view to be that class, or the lookup fails with
 * ClassCastException.
 */
@NonNull
public final View subtitle;
@NonNull
public final TextView seasonNumber;
/**
 * Divider views are held as plain View; callers typically only need visibility and layout on them.
 */
@NonNull
public final View episodeNumberLeftDivider;
@NonNull
public final TextView episodeNumber;
@NonNull
public final View partNumberLeftDivider;
@NonNull
public final TextView episodePart;

    /**
     * Parameters are positional and many share the PlayerControlButton type. Swapping two in the
     * call from bind would still compile but bind the wrong buttons, so keep that call aligned
     * with this order.
     */
    private PlayerControlsBinding(@NonNull View root,
            @NonNull PlayerControlButton rewindButton,
            @NonNull PlayerControlButton playButton,
            @NonNull PlayerControlButton forwardButton, @NonNull Group controlsGroup,
            @NonNull PlayerControlButton skipBackButton,
            @NonNull PlayerControlButton skipForwardButton,
            @NonNull PlayerControlButton stopButton, @NonNull PlayerControlButton muteButton,
            @NonNull PlayerSeekBar seekBar,
            @NonNull PlayerControlButton tracksButton,
            @NonNull PlayerControlButton controlButton,
            @NonNull TextView remainingTime,
            @NonNull TextView title,
            @NonNull View subtitle,
            @NonNull TextView seasonNumber,
            @NonNull View episodeNumberLeftDivider,
            @NonNull TextView episodeNumber,
            @NonNull View partNumberLeftDivider,
            @NonNull TextView episodePart) {
    this.root = root;
        this.rewindButton = rewindButton;
        this.playButton = playButton;
        this.forwardButton = forwardButton;
        this.controlsGroup = controlsGroup;
        this.skipBackButton = skipBackButton;
        this.skipForwardButton = skipForwardButton;
        this.stopButton = stopButton;
    this.muteButton = muteButton;
        this.seekBar = seekBar;
        this.tracksButton = tracksButton;
        this.controlButton = controlButton;
        this.remainingTime = remainingTime;
        this.title = title;
        this.subtitle = subtitle;
        this.seasonNumber = seasonNumber;
        this.episodeNumberLeftDivider = episodeNumberLeftDivider;
        this.episodeNumber = episodeNumber;
        this.partNumberLeftDivider = partNumberLeftDivider;
        this.episodePart = episodePart;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View roothView) {
        // Each lookup stores its id here before searching. If both seek_bar and title are missing,
        // the message names seek_bar, since it is the ninth check and title the thirteenth.
        int id;
        missingId: {
            id = R.id.rewind_button;
        // findChildViewById is generic in its return type, so this assignment casts without a
        // check. A view with this id but another class fails with ClassCastException instead of
        // the missing-view exception.
        PlayerControlButton rewindButton = ViewBindings.findChildViewById(roothView, id);
            if (rewindButton == null) {
                break missingId;
            }

            id = R.id.play_button;
        PlayerControlButton playButton = ViewBindings.findChildViewById(roothView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.forward_button;
        PlayerControlButton forwardButton = ViewBindings.findChildViewById(roothView, id);
            if (forwardButton == null) {
                break missingId;
            }

            id = R.id.controls_group;
        Group controlsGroup = ViewBindings.findChildViewById(roothView, id);
            if (controlsGroup == null) {
                break missingId;
            }

            id = R.id.skip_back_button;
        PlayerControlButton skipBackButton = ViewBindings.findChildViewById(roothView, id);
            if (skipBackButton == null) {
                break missingId;
            }

            id = R.id.skip_forward_button;
        PlayerControlButton skipForwardButton = ViewBindings.findChildViewById(roothView, id);
            if (skipForwardButton == null) {
                break missingId;
            }

            id = R.id.stop_button;
        PlayerControlButton stopButton = ViewBindings.findChildViewById(roothView, id);
            if (stopButton == null) {
                break missingId;
            }

            id = R.id.mute_button;
        PlayerControlButton muteButton = ViewBindings.findChildViewById(roothView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            // The seek bar is checked after the eight transport and toggle buttons and before
            // tracks_button.
            PlayerSeekBar seekBar = ViewBindings.findChildViewById(roothView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tracks_button;
            PlayerControlButton tracksButton = ViewBindings.findChildViewById(roothView, id);
            if (tracksButton == null) {
                break missingId;
            }

            id = R.id.control_button;
            PlayerControlButton controlButton = ViewBindings.findChildViewById(roothView, id);
            if (controlButton == null) {
                break missingId;
            }

            id = R.id.remaining_time;
            TextView remainingTime = ViewBindings.findChildViewById(roothView, id);
            if (remainingTime == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(roothView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            // Found as a plain View; any view class with this id satisfies the lookup.
            View subtitle = ViewBindings.findChildViewById(roothView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.season_number;
            TextView seasonNumber = ViewBindings.findChildViewById(roothView, id);
            if (seasonNumber == null) {
                break missingId;
            }

            id = R.id.episode_number_left_divider;
            // The two divider lookups interleave with the label lookups, following the order of
            // the constructor parameters.
            View episodeNumberLeftDivider = ViewBindings.findChildViewById(roothView, id);
            if (episodeNumberLeftDivider == null) {
                break missingId;
            }

            id = R.id.episode_number;
            TextView episodeNumber = ViewBindings.findChildViewById(roothView, id);
            if (episodeNumber == null) {
                break missingId;
            }

            id = R.id.part_number_left_divider;
            View partNumberLeftDivider = ViewBindings.findChildViewById(roothView, id);
            if (partNumberLeftDivider == null) {
                break missingId;
            }

            id = R.id.episode_part;
            TextView episodePart = ViewBindings.findChildViewById(roothView, id);
            if (episodePart == null) {
                break missingId;
            }

            // roothView is passed uncast. Arguments follow the constructor's positional order,
            // which matches the lookup order above.
            return new PlayerControlsBinding(roothView, rewindButton, playButton, forwardButton,
                    controlsGroup, skipBackButton, skipForwardButton, stopButton, muteButton, seekBar, tracksButton, controlButton, remainingTime, title, subtitle, seasonNumber, episodeNumberLeftDivider, episodeNumber, partNumberLeftDivider, episodePart);
        }
        // Reached only by a break, so id names the first of the nineteen views that was not found.
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
