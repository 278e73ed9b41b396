package errors

/** Turns a failed request's error into the text the screen shows: no internet, no MDS, the server's message. */
interface ConnectionErrorMessageProvider {

    /** The error's text, or the string resource defaultError when it has none. */
    fun getErrorMessageOrDefault(throwable: Throwable, defaultError: Int): String

    fun getErrorMessage(value: Throwable): String
}
