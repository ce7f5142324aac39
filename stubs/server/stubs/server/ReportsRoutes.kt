package stubs.server

/** The reports endpoints. */
internal fun StandInServer.reportsRoutes() {
}
