package app.config

/** Which of the client configuration's server addresses an API is built on. */
enum class ClientUrlType {
    MDS_URL,
    MOBILE_API_URL,
    ESB_URL,
    ADS_URL,
}
