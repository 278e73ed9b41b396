package app.focus;

/**
 * Focus constants of the card presenters. The expandable card's focus listener reads the offset
 * into a local that it doesn't use; no offset is applied.
 */
public final class FocusConstants {
    public static final int FOCUS_OFFSET = 0;

    private FocusConstants() {
    }
}
