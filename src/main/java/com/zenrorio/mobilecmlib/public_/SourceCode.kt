/*
 * Lists sources. Each holds an internal query string that is its lower-cased name, except
 * APPLICATION, which maps to app.
 */
package com.zenrorio.mobilecmlib.public_

enum class SourceCode(
    internal val query: String
) {
    DRM_LIB("drm_lib"),
    DRM_SERVER("drm_server"),
    SHIELD("shield"),
    CONFIG_MANAGER("config_manager"),
    PPS_SERVER("pps_server"),
    PROVIDENCE_SERVER("providence_server"),
    RCAS_SERVER("rcas_server"),
    SCRAMBLER_DREMARK("scrambler_dremark"),
    WEB_CLIENT("web_client"),
    APPLICATION("app")
}
