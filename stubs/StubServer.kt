/*
 * Stand-in for the app's three remote backends (the news portal, the headline API and the DES web
 * service behind ApiBuilder's base URLs): one small HTTP server on this machine over the data in
 * stubs/data.json. It computes every answer from that data, its own state and the request, and
 * serves the images the data names as small PNGs it draws itself.
 * Start alone: see README.md; the app reaches it through the system property api.server.
 */
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

data class Item(val id: Int, val name: String, val right: Boolean? = null)
data class HomeNews(val id: String, val title: String, val content: String, val tarih: String)
data class Manset(val ID: Int, val GAZETE_AD: String, val ULKE_AD: String, val BULTEN_TARIH: String, val basliklar: List<String>)
data class Daily(val pubId: Int, val title: String, val pubDate: String)
data class DesNews(
    val id: Int, val title: String, val summary: String, val content: String, val date: String, val time: String,
    val country: Int, val source: Int, val lang: Int, val col: Int, val bulletins: List<Int>, val agency: Int?
)
data class Keyword(val id: Int, val name: String, val query: String, var notificationEnabled: Boolean)
data class FilterJson(val countries: List<Int>?, val sources: List<Int>?, val langs: List<Int>?, val cols: List<Int>?)
data class Filter(val id: Int, val name: String, val json: FilterJson)
data class Settings(
    var cachedLastNewsRows: Int, var notificationStartTime: String, var notificationCount: Int,
    var cachedLastSelectedsRows: Int, var filterRows: Int, var bulletinRows: Int, var notificationFinishTime: String
)
data class User(
    val userid: Int, val email: String, val password: String, val name: String, val surname: String,
    val active: Boolean, val mobileVersion: Int, val rights: Map<String, Boolean>, val settings: Settings,
    val keywords: MutableList<Keyword>, val filters: MutableList<Filter>
)
data class StubData(
    val home: Map<String, List<HomeNews>>, val manset: List<Manset>, val daily: List<Daily>,
    val countries: List<Item>, val languages: List<Item>, val columnists: List<Item>, val sources: List<Item>,
    val agencies: List<Item>, val bulletins: List<Item>, val newspapers: List<Item>, val news: List<DesNews>,
    val users: List<User>
)

class StubServer(private val data: StubData, port: Int = 0) {
    private val gson = Gson()
    private val sessions = HashMap<String, User>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, "text/plain", (e.message ?: "error").toByteArray())
            }
        }
    }

    fun start(): StubServer = apply { server.start() }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimEnd('/')
        // Paths listed in the setting stub.offline wait a second and then drop the connection unanswered, as a lost network does.
        if (path in System.getProperty("stub.offline", "").split(",")) {
            Thread.sleep(1000)
            return ex.close()
        }
        val query = form(ex.requestURI.rawQuery ?: "")
        val base = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1") + "/"
        when {
            path == "/turkce/haberJson" -> json(ex, homeNews("turkce", base))
            path == "/turkce/disJson" -> json(ex, homeNews("dis", base))
            path == "/turkce/yerelBasinJson" -> json(ex, homeNews("yerel", base))
            path.startsWith("/haber/") -> {
                val news = data.home.values.flatten().first { it.id == path.substringAfterLast("/") }
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>${news.title}</h1><p>${news.content}</p></body></html>".toByteArray())
            }
            path == "/mansetApiService/api/Manset/newmanset" -> json(ex, data.manset.map { m ->
                mapOf("ID" to m.ID, "GAZETE_AD" to m.GAZETE_AD, "ULKE_AD" to m.ULKE_AD, "BULTEN_TARIH" to m.BULTEN_TARIH,
                    "path" to "${base}images/manset/${m.ID}.png",
                    "mansetBasliklari" to m.basliklar.mapIndexed { i, t -> mapOf("mansetID" to m.ID, "baslik" to t, "baslikNo" to "${i + 1}") })
            })
            path == "/mansetApiService/api/Manset/uluOnePage" -> json(ex, data.daily.map { d ->
                mapOf("pubId" to d.pubId, "pubDate" to d.pubDate, "title" to d.title,
                    "content" to "${base}images/daily/${d.pubId}/page.png", "halfContent" to "${base}images/daily/${d.pubId}/half.png")
            })
            path.startsWith("/images/") -> send(ex, 200, "image/png", image(path))
            path.startsWith("/restful_service/mobileservices_v2/") -> des(ex, path.substringAfter("mobileservices_v2/"), query, base)
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun homeNews(kind: String, base: String) = data.home.getValue(kind).map {
        mapOf("id" to it.id, "title" to it.title, "content" to it.content, "tarih" to it.tarih,
            "img_url" to "${base}images/home/${it.id}.png", "haber_url" to "${base}haber/${it.id}")
    }

    private fun des(ex: HttpExchange, call: String, q: Map<String, String>, base: String) {
        if (call == "login") {
            val login = form(String(ex.requestBody.readBytes()))
            val user = data.users.firstOrNull { it.email == login["username"] && it.password == login["password"] }
            if (user == null) return json(ex, mapOf("code" to -1, "message" to "Kullanıcı adı veya şifre hatalı."))
            val token = UUID.randomUUID().toString()
            synchronized(sessions) { sessions[token] = user }
            ex.responseHeaders.add("Set-Cookie", "DESSESSION=$token; Path=/")
            return json(ex, mapOf("code" to 1, "message" to "", "userid" to user.userid, "email" to user.email,
                "name" to user.name, "surname" to user.surname, "active" to user.active,
                "mobileVersion" to user.mobileVersion, "rights" to user.rights, "settings" to user.settings))
        }
        val token = (ex.requestHeaders["Cookie"] ?: emptyList()).flatMap { it.split(";") }
            .map { it.trim() }.firstOrNull { it.startsWith("DESSESSION=") }?.substringAfter("=")
        val user = synchronized(sessions) { sessions[token] } ?: return send(ex, 401, "text/plain", "oturum yok".toByteArray())
        synchronized(user) {
            when (call) {
                "news", "news/foreignAgency" -> json(ex, newsPage(user, call, q, base))
                "cachedLastSelecteds" -> json(ex, newsPage(user, call, mapOf("limit" to "${user.settings.cachedLastSelectedsRows}"), base))
                "bulletins" -> json(ex, pager("entities", data.bulletins))
                "agencies" -> json(ex, pager("sources", data.agencies))
                "sources" -> json(ex, pager("sources", data.sources))
                "countries" -> json(ex, pager("countries", data.countries))
                "languages" -> json(ex, pager("languages", data.languages))
                "columnists" -> json(ex, pager("columnists", data.columnists))
                "newspapers" -> json(ex, pager("gazete", data.newspapers.map {
                    mapOf("id" to it.id, "name" to it.name, "right" to it.right, "thumb" to "images/gazete/${it.id}/thumbnail.png")
                }))
                "filters" -> json(ex, pager("filters", user.filters.map { Item(it.id, it.name) }))
                "keywords" -> json(ex, keywords(user))
                "addKeyword" -> {
                    if (q.getValue("label").isBlank()) return json(ex, mapOf("code" to 0, "message" to "Anahtar kelime boş olamaz."))
                    user.keywords += Keyword((user.keywords.maxOfOrNull { it.id } ?: 0) + 1, q.getValue("label"), q.getValue("query"), false)
                    json(ex, keywords(user))
                }
                "deleteKeyword" -> {
                    user.keywords.removeAll { it.id == q["id"]?.toInt() }
                    json(ex, keywords(user))
                }
                "saveFilter" -> {
                    user.filters += Filter((user.filters.maxOfOrNull { it.id } ?: 0) + 1, q.getValue("name"), gson.fromJson(q["json"], FilterJson::class.java))
                    json(ex, pager("filters", user.filters.map { Item(it.id, it.name) }))
                }
                "deleteFilter" -> {
                    user.filters.removeAll { it.id == q["id"]?.toInt() }
                    json(ex, mapOf("code" to 1, "message" to ""))
                }
                "saveSettings" -> {
                    user.settings.notificationCount = q.getValue("notificationCount").toInt()
                    user.settings.notificationStartTime = q.getValue("notificationStartTime")
                    user.settings.notificationFinishTime = q.getValue("notificationFinishTime")
                    Regex("(\\d+):(true|false)").findAll(q["keywordsNotificationArray"] ?: "").forEach { m ->
                        user.keywords.filter { it.id == m.groupValues[1].toInt() }.forEach { it.notificationEnabled = m.groupValues[2] == "true" }
                    }
                    json(ex, mapOf("code" to 1, "message" to ""))
                }
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        }
    }

    private fun newsPage(user: User, call: String, q: Map<String, String>, base: String): Map<String, Any> {
        fun hasText(n: DesNews, text: String) = n.title.contains(text, true) || n.summary.contains(text, true)
        fun List<Int>?.allows(id: Int) = isNullOrEmpty() || contains(id)
        val filter = q["filterId"]?.let { id -> user.filters.firstOrNull { it.id == id.toInt() }?.json }
        val keywordTexts = q["keywordIds"]?.let { ids ->
            Regex("\\d+").findAll(ids).map { it.value.toInt() }.toSet().let { set -> user.keywords.filter { it.id in set }.map { it.query } }
        }
        val matches = data.news.filter { n ->
            when {
                call == "news/foreignAgency" -> n.agency == q["agency"]?.toInt()
                q.containsKey("bulletin") -> n.bulletins.contains(q.getValue("bulletin").toInt())
                q.containsKey("filterId") -> filter != null && filter.countries.allows(n.country) &&
                    filter.sources.allows(n.source) && filter.langs.allows(n.lang) && filter.cols.allows(n.col)
                q.containsKey("searchQuery") -> hasText(n, q.getValue("searchQuery"))
                keywordTexts != null -> keywordTexts.any { hasText(n, it) }
                else -> true
            }
        }.sortedWith(compareByDescending<DesNews> { it.date }.thenByDescending { it.time })
        val offset = q["offset"]?.toInt() ?: 0
        val page = matches.drop(offset).take(q["limit"]?.toInt() ?: matches.size)
        return mapOf("code" to 1, "message" to "", "lastUpdate" to (matches.firstOrNull()?.date ?: ""),
            "totalCount" to matches.size, "news" to page.map { n ->
                mapOf("id" to n.id, "title" to n.title, "summary" to n.summary, "content" to n.content, "date" to n.date,
                    "time" to n.time, "country" to data.countries.first { it.id == n.country }.name,
                    "sourceName" to data.sources.first { it.id == n.source }.name,
                    "thumb" to "${base}images/des/${n.id}.png", "rectCover" to "${base}images/des/${n.id}.png")
            })
    }

    private fun form(raw: String) = raw.split("&").filter { it.contains("=") }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun pager(key: String, items: List<Any>) = mapOf("code" to 1, "rows" to items.size, "message" to "", key to items)

    private fun keywords(user: User) = pager("keywords", user.keywords.map {
        mapOf("id" to it.id, "name" to it.name, "notificationEnabled" to it.notificationEnabled)
    })

    // A solid picture whose colour follows from its path, so different images look different.
    private fun image(path: String): ByteArray {
        val picture = BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB)
        val graphics = picture.createGraphics()
        graphics.color = Color(path.hashCode() and 0xFFFFFF)
        graphics.fillRect(0, 0, 120, 80)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
    }

    private fun json(ex: HttpExchange, body: Any) = send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    companion object {
        fun load(file: File = File(System.getProperty("stub.data", "stubs/data.json"))): StubData =
            Gson().fromJson(file.readText(), StubData::class.java)
    }
}

fun main(args: Array<String>) {
    val stub = StubServer(StubServer.load(), args.firstOrNull()?.toInt() ?: 8080).start()
    println("Stub server at ${stub.url} (run the app with -Dapi.server=${stub.url})")
}
