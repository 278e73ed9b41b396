package app.util.memo

import android.net.Uri
import java.util.Locale

/** The path of this URL, without its query and fragment, in lower case: what a stream's format is read from. */
fun String.normalize(): String = (Uri.parse(this).path ?: this).lowercase(Locale.ROOT)
