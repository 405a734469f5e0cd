package com.mirilia.atelier

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID

/** Stand-in for the studio's back end, which can't be had here: an in-memory HTTP server on 127.0.0.1. */
class StudioServer(private var port: Int = 0) {
    private class Refused(val status: Int, message: String) : Exception(message)

    private val lists = arrayOf("projects", "sessions", "suppliers", "items", "orders")
    private val accounts = mutableListOf<JSONObject>()
    private val tokens = mutableMapOf<String?, JSONObject>()
    private val files = mutableMapOf<String, ByteArray>()
    private var nextId = 1
    private var http: HttpServer? = null
    val url get() = "http://127.0.0.1:$port"
    val running get() = http != null

    init {
        start()
    }

    fun start() {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                val (status, bytes) = try {
                    200 to (files[exchange.requestURI.path] ?: answer(exchange).toString().toByteArray())
                } catch (e: Refused) {
                    e.status to JSONObject().put("message", e.message).toString().toByteArray()
                }
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
            port = address.port
        }
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun refuse(status: Int, message: String): Nothing = throw Refused(status, message)

    private fun answer(exchange: HttpExchange): JSONObject {
        val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
        val path = exchange.requestURI.path
        val body = JSONObject(exchange.requestBody.readBytes().decodeToString().ifBlank { "{}" })
        when (path) {
            "/auth/register" -> {
                val email = body.getString("email")
                if (body["password"] != body["confirmation"]) refuse(400, "La confirmation ne correspond pas au mot de passe.")
                if (find(email) != null) refuse(409, "Cette adresse e-mail est déjà utilisée.")
                return session(newAccount(body.getString("pseudo"), email, body.getString("password")))
            }
            "/auth/login" -> return session(find(body.getString("email"))?.takeIf { it["password"] == body["password"] } ?: refuse(401, "E-mail ou mot de passe incorrect."))
            "/auth/google" -> {
                val email = google(body)
                return session(accounts.find { it.optString("google") == email } ?: find(email) ?: newAccount(email.substringBefore('@'), email, UUID.randomUUID().toString()).put("google", email))
            }
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val account = tokens[token] ?: refuse(401, "Ta session a expiré : reconnecte-toi.")
        val profile = account.getJSONObject("profile")
        // "/atelier/supplies/items/4": the list "items", the record 4.
        val (list, id) = path.removePrefix("/atelier/").removePrefix("supplies/").split("/").let { it[0] to it.getOrNull(1)?.toIntOrNull() }
        when {
            path == "/auth/logout" -> tokens.remove(token)
            path == "/account" -> if (method == "PATCH") {
                if (find(body.optString("email")).let { it != null && it !== account }) refuse(409, "Cette adresse e-mail est déjà utilisée.")
                for (key in body.keys()) profile.put(key, body[key])
            }
            path == "/account/google" -> account.put("google", google(body))
            path == "/account/avatar" -> profile.put("avatarUrl", store(body))
            method == "GET" -> return JSONObject(account, lists)
            list == "journal" -> item(account, "sessions", id ?: 0).put("imageUrl", store(body))
            list == "sessions" -> {
                // One ember per full minute; a clientSessionId is credited once.
                val sessions = account.getJSONArray(list)
                val entry = List(sessions.length()) { sessions.getJSONObject(it) }.find { it["clientSessionId"] == body["clientSessionId"] } ?: run {
                    val project = item(account, "projects", body.getInt("projectId"))
                    val credited = body.getInt("elapsedSeconds") / 60
                    profile.put("embers", profile.getInt("embers") + credited)
                    add(account, list, body.put("projectTitle", project["title"]).put("projectType", project["type"]).put("creditedEmbers", credited))
                }
                return JSONObject().put("session", entry).put("flameShards", profile["embers"]).put("profile", profile)
            }
            list !in lists -> refuse(404, "Cette adresse n’existe pas.")
            id != null -> copy(body, item(account, list, id))
            list == "items" && body.getInt("quantity") !in 1..999 -> refuse(400, "La quantité va de 1 à 999.")
            list == "orders" -> add(account, list, body.put("supplier", item(account, "suppliers", body.getInt("supplierId"))["name"]).put("status", "ordered"))
            list == "projects" -> add(account, list, body.put("sleeping", false))
            list == "items" -> add(account, list, body.put("status", "needed"))
            else -> add(account, list, body)
        }
        profile.put("googleLinked", account.has("google"))
        return JSONObject().put("profile", profile)
    }

    private fun find(email: String) = accounts.find { it.getJSONObject("profile")["email"] == email }

    private fun newAccount(pseudo: String, email: String, password: String) = JSONObject().put("password", password)
        .put("profile", JSONObject().put("email", email).put("pseudo", pseudo).put("embers", 0))
        .apply { lists.forEach { put(it, JSONArray()) } }
        .also { accounts += it }

    private fun session(account: JSONObject): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return JSONObject().put("token", token).put("profile", account.getJSONObject("profile").put("googleLinked", account.has("google")))
    }

    private fun google(body: JSONObject) = body.getString("idToken").takeIf { it.startsWith("stand-in:") }?.substringAfter(':') ?: refuse(401, "Jeton Google invalide.")

    private fun copy(body: JSONObject, target: JSONObject) = target.apply {
        for (key in body.keys()) {
            if (key in setOf("title", "name") && body.getString(key).isBlank()) refuse(400, "Un titre ou un nom est obligatoire.")
            if (key != "id") put(key, body[key])
        }
    }

    private fun add(account: JSONObject, list: String, body: JSONObject) = copy(body, JSONObject()).put("id", nextId++).also { account.getJSONArray(list).put(it) }

    private fun item(account: JSONObject, list: String, id: Int): JSONObject {
        val records = account.getJSONArray(list)
        return List(records.length()) { records.getJSONObject(it) }.find { it["id"] == id } ?: refuse(404, "Élément introuvable.")
    }

    private fun store(body: JSONObject): String {
        val bytes = Base64.getDecoder().decode(body.getString("image"))
        if (bytes.isEmpty()) refuse(400, "L’image est vide.")
        return "/files/${nextId++}".also { files[it] = bytes }.let { url + it }
    }
}
