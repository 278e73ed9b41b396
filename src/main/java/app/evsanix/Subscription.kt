package app.evsanix

import java.io.Closeable

/** A hold on something (a listener, an observer) that closing lets go; [NONE] holds nothing. */
fun interface Subscription : Closeable {
    companion object {
        val NONE = Subscription { }
    }
}
