/*
 * Combines visibility and state flags with a VisibilityFlags source and a VelleDex message.
 */
package blackout;

import app.velleDex.VelleDex;

public interface ExtendedStateFlags extends VisibilityFlags, StateFlags {
    VisibilityFlags getSource();

    VelleDex getMessage();
}
