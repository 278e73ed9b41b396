package lifecycle

/** Something that lets go of what it holds when [release] is called. */
interface Releasable {
    fun release()
}
