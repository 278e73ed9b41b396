package websocket.model

/** Where the ESB's payment socket is opened: its address, service name, the DRM token and the initiating platform. */
interface EsbConfig {
    val esbUrl: String
    val drmToken: String
    val wsServiceName: String
    val platform: String
}
