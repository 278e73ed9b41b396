package app.error

/** The error that a content server's answer carries (SerialError): its code, title and message. */
interface ErrorInfo {
    val code: Int?
    val title: String?
    val message: String?
}
