/*
 * Talks to the studio's JSON HTTP API and turns replies into models. request does the I/O on
 * Dispatchers.IO with the saved bearer token; send builds bodies from a space-separated key list,
 * and profileOf, signIn and objects parse the replies. Two preference keys link calls: "profile"
 * holds the last profile any reply carried, read by restoreProfile offline, and "sessions" holds
 * queued session bodies that journal sends first. SecureTokenStore must be initialized before any
 * call, because request and signIn read and write it.
 */
package com.mirilia.atelier

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * No connection throws IOException; an error status, the server's message. Every profile returned is cached.
 */
class PeachieAccountApi(private val context: Context) {
    /**
     * The system property, read once when the api is built, lets a harness point every call at
     * another server.
     */
    private val baseUrl = System.getProperty("atelier.api", "https://www.studio-host.example")
    val cache: SharedPreferences = context.getSharedPreferences("peachie_account", Context.MODE_PRIVATE)

    /**
     * Returns the whole reply object; any status below 400 counts as success.
     */
    suspend fun request(path: String, method: String, body: String?, auth: Boolean): JSONObject = withContext(Dispatchers.IO) {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 7_000
            connection.readTimeout = 15_000
            // HttpURLConnection knows no PATCH: a POST names it.
            connection.requestMethod = if (method == "PATCH") "POST" else method
            connection.setRequestProperty("X-HTTP-Method-Override", method)
            // Without a saved token the request goes out with no Authorization header.
            if (auth) SecureTokenStore.load()?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            // doOutput is set before the stream is opened; the body is written as UTF-8.
            if (body != null) connection.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
            val ok = connection.responseCode < 400
            // A missing stream or blank body is read as "{}", so an empty success reply yields an
            // empty object.
            val data = JSONObject((if (ok) connection.inputStream else connection.errorStream)?.use { it.readBytes().decodeToString() }.orEmpty().ifBlank { "{}" })
            // error throws IllegalStateException with the server's message, which attempt then
            // shows.
            if (!ok) error(data.getString("message"))
            // Any reply with a profile refreshes the cache, login replies included.
            data.optJSONObject("profile")?.let { cache.edit().putString("profile", it.toString()).apply() }
            data
        } catch (e: IOException) {
            // Only I/O failures are rewrapped; the IllegalStateException from error passes through
            // unchanged, which is what lets callers tell offline from refused.
            throw IOException("Le studio est injoignable : vérifie ta connexion.", e)
        } finally {
            connection.disconnect()
        }
    }

    /** The values go under the keys, in order. */
    private suspend fun send(path: String, method: String, keys: String = "", vararg values: Any?) =
        request(path, method, if (method == "GET") null else JSONObject(keys.split(" ").zip(values).toMap()).toString(), true)

    /**
     * send gives GET no body; otherwise it zips keys with values, so "email password" with ("a",
     * "b") sends {"email":"a","password":"b"}, and with fewer values the extra keys are left out.
     * profileOf then parses the reply's "profile", which must be present.
     */
    private suspend fun profileOf(path: String, method: String, keys: String = "", vararg values: Any?) = parseProfile(send(path, method, keys, *values).getJSONObject("profile"))

    private suspend fun signIn(path: String, keys: String, vararg values: String) = send(path, "POST", keys, *values).let {
        // The token is saved before the profile is parsed, so a reply whose profile fails to parse
        // still leaves the app signed in.
        SecureTokenStore.save(it.getString("token"))
        parseProfile(it.getJSONObject("profile"))
    }

    /**
     * Values must follow the key order: pseudo, email, password, confirmation.
     */
    suspend fun register(vararg values: String) = signIn("/auth/register", "pseudo email password confirmation", *values)

    suspend fun login(vararg values: String) = signIn("/auth/login", "email password", *values)

    suspend fun googleLogin(idToken: String) = signIn("/auth/google", "idToken", idToken)

    suspend fun linkGoogle(idToken: String) = profileOf("/account/google", "POST", "idToken", idToken)

    suspend fun logout() {
        // The token is cleared only after the server accepts the logout; a failure keeps it.
        request("/auth/logout", "POST", null, true)
        SecureTokenStore.save(null)
    }

    /** Offline, the cached profile. */
    suspend fun restoreProfile(): CachedProfile = try {
        CachedProfile(profileOf("/account", "GET"))
    } catch (e: IOException) {
        // On an I/O failure the cached profile is returned with offline set; with no cache the
        // original IOException is rethrown. A server refusal is not caught here.
        CachedProfile(parseProfile(JSONObject(cache.getString("profile", null) ?: throw e)), offline = true)
    }

    /**
     * The whole image is read into memory and sent as one Base64 string.
     */
    private fun image(uri: Uri) = Base64.getEncoder().encodeToString(context.contentResolver.openInputStream(uri)!!.use { it.readBytes() })

    suspend fun uploadAvatar(uri: Uri) = profileOf("/account/avatar", "POST", "image", image(uri))

    suspend fun updateProfileDetails(vararg values: String) =
        profileOf("/account", "PATCH", "firstName lastName phoneNumber email professionalEmail professionalWebsite", *values)

    suspend fun updateCreativeProfile(vararg values: String) =
        profileOf("/account", "PATCH", "pseudo bio discipline profileTitle publicYear accessLabel artCreditId preferredOrder artCreditVisible", *values)

    /**
     * Takes Any because the skills arrive as lists and the public flag as a Boolean.
     */
    suspend fun updateCreativeSkills(vararg values: Any) =
        profileOf("/account", "PATCH", "creativeSpecialties creativeTools creativeTechniques professionalAvailability professionalProfilePublic", *values)

    suspend fun projects() = send("/atelier/projects", "GET").objects("projects") {
        PeachieProject(getInt("id"), getString("title"), getString("type"), getString("tool"), getString("milestone"), getBoolean("sleeping"))
    }

    suspend fun createProject(vararg values: String) = send("/atelier/projects", "POST", "title type tool milestone", *values)

    suspend fun updateProject(id: Int, vararg values: String) = send("/atelier/projects/$id", "PATCH", "title type tool milestone", *values)

    /**
     * Sends only {"sleeping": …}, leaving the other project fields as they are.
     */
    suspend fun setProjectSleeping(id: Int, sleeping: Boolean) = send("/atelier/projects/$id", "PATCH", "sleeping", sleeping)

    suspend fun sendSession(body: JSONObject) = request("/atelier/sessions", "POST", body.toString(), true)

    /**
     * Appends to the end of the stored array, so the oldest queued session stays first.
     */
    fun enqueueSession(body: JSONObject) = cache.edit().putString("sessions", JSONArray(cache.getString("sessions", "[]")).put(body).toString()).apply()

    /** Queued sessions go first, oldest first; one the server refuses is dropped. */
    suspend fun journal(): List<AtelierJournalEntry> {
        val queue = JSONArray(cache.getString("sessions", "[]"))
        // Stops at the first I/O failure, leaving that session and later ones queued; a success or
        // any other failure removes the head.
        while (queue.length() > 0 && runCatching { sendSession(queue.getJSONObject(0)) }.exceptionOrNull() !is IOException) {
            queue.remove(0)
            // The queue is saved after every removal, so sessions already sent are not sent again
            // if a later step fails.
            cache.edit().putString("sessions", queue.toString()).apply()
        }
        // Offline, this fetch throws after the flush stopped, and the queue is kept for the next
        // refresh.
        return send("/atelier/journal", "GET").objects("sessions") {
            AtelierJournalEntry(
                getInt("id"), getInt("projectId"), getString("projectTitle"), getString("projectType"), getInt("plannedMinutes"), getInt("elapsedSeconds"),
                getString("focus"), getInt("energyBefore"), getInt("energyAfter"), getString("note"), optString("imageUrl").ifEmpty { null }, getInt("creditedEmbers"), getString("createdAt"),
            )
        }
    }

    suspend fun uploadJournalImage(id: Int, uri: Uri) = send("/atelier/journal/$id/image", "POST", "image", image(uri))

    suspend fun supplies() = send("/atelier/supplies", "GET").run {
        SupplyDashboard(
            objects("suppliers") { SupplySupplier(getInt("id"), getString("name"), getString("address"), getString("country"), getString("email"), getString("phone"), getString("website")) },
            objects("items") { SupplyItem(getInt("id"), getString("name"), getInt("quantity"), getString("status"), getBoolean("frequent"), getString("productUrl")) },
            objects("orders") {
                SupplyOrder(getInt("id"), getString("reference"), getString("supplier"), getString("carrier"), getString("trackingNumber"), getString("deliveryAddress"), getString("trackingUrl"), getString("status"))
            },
        )
    }

    suspend fun addSupplier(vararg values: String) = send("/atelier/supplies/suppliers", "POST", "name address country email phone website", *values)

    suspend fun addSupplyItem(vararg values: Any) = send("/atelier/supplies/items", "POST", "name quantity frequent productUrl", *values)

    suspend fun addSupplyOrder(vararg values: Any) = send("/atelier/supplies/orders", "POST", "supplierId reference carrier trackingNumber deliveryAddress trackingUrl", *values)

    suspend fun updateSupplyOrder(id: Int, status: String) = send("/atelier/supplies/orders/$id", "PATCH", "status", status)

    /**
     * Missing keys fall back to "", 0 or false, so a partial profile still parses.
     */
    fun parseProfile(data: JSONObject) = data.run {
        // An absent array gives an empty list.
        val list = { key: String -> optJSONArray(key)?.let { array -> List(array.length()) { array.getString(it) } }.orEmpty() }
        PeachieProfile(
            email = optString("email"), pseudo = optString("pseudo"), bio = optString("bio"), avatarUrl = optString("avatarUrl").ifEmpty { null }, embers = optInt("embers"),
            googleLinked = optBoolean("googleLinked"), firstName = optString("firstName"), lastName = optString("lastName"), phoneNumber = optString("phoneNumber"),
            professionalEmail = optString("professionalEmail"), professionalWebsite = optString("professionalWebsite"), profileTitle = optString("profileTitle"),
            creativeSpecialties = list("creativeSpecialties"), creativeTools = list("creativeTools"), creativeTechniques = list("creativeTechniques"),
            professionalAvailability = optString("professionalAvailability"), professionalProfilePublic = optBoolean("professionalProfilePublic"),
        )
    }

    /**
     * Unlike the profile, a missing list key throws JSONException.
     */
    private fun <T> JSONObject.objects(key: String, parse: JSONObject.() -> T) = getJSONArray(key).let { array -> List(array.length()) { array.getJSONObject(it).parse() } }
}
