// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import com.google.gson.JsonArray

/** A seeded book: its chapters, each with sentences or sub-chapters (fields of BookModel are read by the app). */
class SeedBook(val id: Long, val chapters: List<SeedChapter>)

class SeedChapter(val title: String, val sentences: JsonArray?, val children: List<SeedChapter>?)

/** The books endpoints: a book's catalogue, and the sentences of one chapter or sub-chapter. */
internal fun StandInServer.booksRoutes() {
    val books = seed<Array<SeedBook>>("books", Array<SeedBook>::class.java)
    fun book(req: Request) = req.long("bookId").let { id -> books.firstOrNull { it.id == id } ?: throw ApiError(404, "书籍不存在") }
    fun List<SeedChapter>?.named(title: String) = orEmpty().firstOrNull { it.title == title } ?: throw ApiError(404, "章节不存在：$title")

    route("api/baZi/getBoosCatalogue") { req ->
        ok("obj" to book(req).chapters.map { c -> mapOf("title" to c.title, "childTileList" to c.children.orEmpty().map { it.title }) })
    }
    route("api/baZi/getBoosData") { req ->
        val chapter = book(req).chapters.named(req.str("title"))
        val child = req.params["childTitle"].orEmpty()
        ok("obj" to ((if (child.isEmpty()) chapter else chapter.children.named(child)).sentences ?: JsonArray()))
    }
}
