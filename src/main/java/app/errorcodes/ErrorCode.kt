package app.errorcodes

/** How the server answered a request that carries no data back. */
sealed class ErrorCode {
    object Success : ErrorCode()
}
