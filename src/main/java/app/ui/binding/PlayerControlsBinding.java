package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.PlayerControlButton;

/**
 * PlayerControlsBinding - Player controls binding
 */
public final class PlayerControlsBinding implements ViewBinding {
/**
 * Typed View, not a layout class, so bind accepts any root and never casts it.
 */
@NonNull
private final View root;

@NonNull
public final PlayerControlButton rewindButton;
@NonNull
public final PlayerControlButton playButton;
@NonNull
public final PlayerControlButton forwardButton;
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

    private PlayerControlsBinding(@NonNull View root,
            @NonNull PlayerControlButton rewindButton,
            @NonNull PlayerControlButton playButton,
            @NonNull PlayerControlButton forwardButton, @NonNull Group controlsGroup,
            @NonNull PlayerControlButton skipBackButton,
            @NonNull PlayerControlButton skipForwardButton,
            @NonNull PlayerControlButton stopButton, @NonNull PlayerControlButton muteButton) {
    this.root = root;
        this.rewindButton = rewindButton;
        this.playButton = playButton;
        this.forwardButton = forwardButton;
        this.controlsGroup = controlsGroup;
        this.skipBackButton = skipBackButton;
        this.skipForwardButton = skipForwardButton;
        this.stopButton = stopButton;
    this.muteButton = muteButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Eight children are required, and none is optional. If one is absent the block is left at
     * once with id still holding its ID, and the exception names that resource. Later children are
     * never checked.
     */
    @NonNull
    public static PlayerControlsBinding bind(@NonNull View roothView) {
        int id;
        missingId: {
            id = R.id.rewind_button;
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

            // controls_group is a ConstraintLayout Group. It is found the same way as the buttons
            // and is required too.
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

            // Argument order must match the constructor: rewind, play, forward, group, skip back,
            // skip forward, stop, mute. All buttons share one type, so a swap would still compile.
            return new PlayerControlsBinding(roothView, rewindButton, playButton, forwardButton,
                    controlsGroup, skipBackButton, skipForwardButton, stopButton, muteButton);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
