package stubs.server

/** The senior endpoints. */
internal fun StandInServer.seniorRoutes() {
}
