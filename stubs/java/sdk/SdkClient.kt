package sdk

/**
 * Stand-in for the set-top box SDK's client (a device service, not rebuilt): the type that appModule
 * hands out, one per injection. No file calls a member of it, so it has none.
 */
interface SdkClient
