package stubs.server

/** The vip endpoints. */
internal fun StandInServer.vipRoutes() {
}
