package stubs.server

/** The chart endpoints. */
internal fun StandInServer.chartRoutes() {
}
