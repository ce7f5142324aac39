package stubs.server

/** The books endpoints. */
internal fun StandInServer.booksRoutes() {
}
