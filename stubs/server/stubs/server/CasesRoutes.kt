package stubs.server

/** The cases endpoints. */
internal fun StandInServer.casesRoutes() {
}
