package codec

/** Encodes a STOMP frame's body as Base64 of its UTF-8 bytes. */
object Base64Encoder {
    fun encode(text: String): String = java.util.Base64.getEncoder().encodeToString(text.toByteArray(Charsets.UTF_8))
}
