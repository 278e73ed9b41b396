package sdk

/**
 * The set-top box SDK's client that appModule hands out, one per injection. Written from that one
 * caller: no file calls a member of it yet.
 */
interface SdkClient
