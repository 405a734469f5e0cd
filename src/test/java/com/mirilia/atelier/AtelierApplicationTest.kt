/*
 * Drives the app end to end under Robolectric. Each test builds MainActivity, renders its stored
 * Compose content in a desktop Compose UI test, and replays a script of text steps against it. An
 * in-process StudioServer plays the back end; its URL reaches the app through the atelier.api
 * system property. Steps can stop and restart that server, spoil the saved token, add a Google
 * account to the device or answer the image picker, so the UI can reach the offline,
 * expired-session and sign-in paths. The last three tests call the access, journal and reminder
 * classes directly and check alarms and notifications through Robolectric shadows.
 */
package com.mirilia.atelier

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.v2.runDesktopComposeUiTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.ZonedDateTime
import javax.imageio.ImageIO

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AtelierApplicationTest {
    /**
     * The property is set while the test object is built, before app() creates any activity, so
     * the app sees this server's port. JUnit 4 builds a new instance for each test method, so
     * accounts never carry over between tests.
     */
    private val server = StudioServer().also { System.setProperty("atelier.api", it.url) }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The profile test and the reminder test count the alarms scheduled on this shadow.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private lateinit var activity: MainActivity

    /**
     * Tests that ran the "stop" step leave the server stopped; a second stop() does nothing
     * because it checks http for null.
     */
    @After
    fun stopServer() = server.stop()

    /** Runs steps such as "type Titre=Roman"; "pick 0" gives an empty image. */
    private fun app(vararg steps: String) {
        // Each app() call launches a fresh activity, so a second call in the same test shows what
        // the app restores from storage, as the first test does after registering.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runDesktopComposeUiTest(480, 4000) {
            // setContent stores the activity's content in composeContent during setup(); the !!
            // fails if the activity never called it.
            setContent { activity.composeContent!!() }
            // The text is matched exactly, or as a substring when the flag is set, or against a
            // content description by exact match. For example, "see Photo de la séance" can find
            // an image by its description.
            val count = { text: String, substring: Boolean -> onAllNodes(hasText(text, substring) or hasContentDescription(text)).fetchSemanticsNodes().size }
            for (step in steps) {
                // The added space lets a one-word step split in two: "stop " gives "stop" and "",
                // and "type Titre=Roman" gives "type" and "Titre=Roman".
                val (verb, text) = "$step ".split(" ", limit = 2).map { it.trim() }
                // The appended "" supplies a value when there is no "=": "click Créer un compte"
                // gives label "Créer un compte" and value "". With "a=b=c", anything after the
                // second part is dropped.
                val (label, value) = (text.split("=") + "").take(2)
                // click and type wait up to ten seconds for an exact label match, because screens
                // fill in after network calls. A verb the when below does not know is skipped
                // silently.
                if (verb in setOf("click", "type")) waitUntil(timeoutMillis = 10_000) { count(label, false) > 0 }
                when (verb) {
                    "see" -> waitUntil(timeoutMillis = 10_000) { count(text, true) > 0 }
                    "gone" -> waitUntil(timeoutMillis = 10_000) { count(text, true) == 0 }
                    "click" -> onAllNodesWithText(label)[0].performClick()
                    "type" -> onAllNodesWithText(label)[0].performTextReplacement(value)
                    "stop" -> server.stop()
                    "start" -> server.start()
                    "expire" -> SecureTokenStore.save("expiré")
                    "google" -> addGoogleAccount(activity, "lea@example.com")
                    "saved" -> waitUntil(timeoutMillis = 10_000) { text in PeachieAccountApi(activity).cache.getString("profile", "")!! }
                    "pick" -> answerImagePicker(activity, File.createTempFile("image", ".png").apply { if (text != "0") ImageIO.write(BufferedImage(text.toInt(), text.toInt(), 1), "png", this) })
                }
            }
        }
    }

    /**
     * This script registers Camille; the first test also uses its first three steps alone,
     * followed by a wrong confirmation.
     */
    private val register = arrayOf("type Pseudo=Camille", "type E-mail=camille@example.com", "type Mot de passe=motdepasse1", "type Confirmation=motdepasse1", "click Créer un compte")
    /**
     * The template is chosen by clicking its label, and the step waits until the new title shows.
     */
    private fun project(title: String, template: String) = arrayOf("click Nouveau projet", "type Titre=$title", "click $template", "click Créer le projet", "see $title")
    /**
     * The session is ended and noted but not saved, so each test can save it online, offline or
     * with an expired token.
     */
    private fun session(note: String) = arrayOf("click Séance", "click Commencer", "click Terminer", "type Note=$note")

    @Test
    fun registersThenRestoresTheSessionOnlineAndOffline() {
        // copyOfRange(0, 3) types the pseudo, e-mail and password. The mismatched confirmation
        // must be refused before the full script registers for real.
        app(*register.copyOfRange(0, 3), "type Confirmation=autre", "click Créer un compte", "see ne correspond pas", *register, "see Camille · 0 braises")
        // A second launch, with the server still up, shows the signed-in header restored.
        app("see Camille · 0 braises")
        server.stop()
        // With the server down, the restored profile is shown marked "hors ligne".
        app("see 0 braises · hors ligne")
    }

    /**
     * After signing out, running the register script again reuses the same e-mail, so the server
     * answers "déjà utilisée".
     */
    @Test
    fun signsOutThenLogsInAndRefusesATakenEmail() = app(
        *register, "click Se déconnecter", *register, "see déjà utilisée", "type Mot de passe=mauvais", "click Se connecter", "see incorrect",
        "type Mot de passe=motdepasse1", "click Se connecter", "see Camille · 0 braises",
    )

    @Test
    fun continuesWithGoogleThenLinksIt() = app(
        "click Continuer avec Google", "see Aucun compte Google", *register, "click Profil", "google", "click Lier mon compte Google", "see Compte Google lié",
        "click Se déconnecter", "click Continuer avec Google", "see Camille · 0 braises",
    )

    /**
     * Creating without a title must fail with "obligatoire". After "stop", putting the project to
     * sleep must report that the server is unreachable.
     */
    @Test
    fun createsEditsPutsToSleepAndWakesProjects() = app(
        *register, "click Nouveau projet", "type Outil=Stylo", "click Créer le projet", "see obligatoire", "type Titre=Nouvelle", "click Écriture", "click Créer le projet",
        "see Écriture · Stylo", "click Modifier", "type Titre=Roman", "click Enregistrer le projet", "see Roman", "click Mettre en sommeil", "see Stylo · en sommeil",
        "click Réveiller", "gone Stylo · en sommeil", "stop", "click Mettre en sommeil", "see injoignable",
    )

    /**
     * "pick 0" leaves the temp file empty, so the server refuses the image, while "pick 8" writes
     * an 8×8 PNG. "gone · 0 braises" waits until the ember count has left zero. After "expire",
     * saving fails for want of a connection, and the note must still be on screen.
     */
    @Test
    fun completesASessionListsTheJournalAndAddsPhotos() = app(
        *register, *project("Carnet", "Illustration"), *session("Première"), "click Enregistrer la séance", "see progression est enregistrée", "gone · 0 braises",
        "see Illustration : 1", "see Première", "click Ajouter une photo", "pick 0", "see L’image est vide.", "click Ajouter une photo", "pick 8", "see Photo de la séance",
        "click Atelier", *session("Gardée"), "expire", "click Enregistrer la séance", "see besoin d’une connexion", "see Gardée", "see Énergie après",
    )

    /**
     * The session saved offline is sent once the server is back. The journal shows it, and the
     * count stays at 1 because the server credits a clientSessionId only once.
     */
    @Test
    fun keepsAnOfflineSessionThenSendsItOnce() = app(
        *register, *project("Carnet", "Illustration"), *session("Hors ligne"), "stop", "click Enregistrer la séance", "see gardée sur ce téléphone", "start",
        "click Atelier", "click Journal", "see Hors ligne", "see Illustration : 1",
    )

    /**
     * Typing 5000 must show as 999, inside the server's range of 1 to 999. "gone fréquent" checks
     * that the flag was cleared.
     */
    @Test
    fun managesSuppliersItemsAndOrders() = app(
        *register, "click Fournitures", "click Nouveau fournisseur", "type Pays=France", "click Ajouter le fournisseur", "see obligatoire", "type Nom=Papeterie",
        "click Ajouter le fournisseur", "see Papeterie · France", "click Nouvel article", "type Article=Encre", "type Quantité=5000", "click Fréquent", "click Ajouter l’article",
        "see × 999 · à recevoir · fréquent", "click Reçu", "see 999 · reçu · fréquent", "click Plus fréquent", "gone fréquent", "click Nouvelle commande",
        "type Référence=CMD-1", "click Enregistrer la commande", "see Choisis un fournisseur", "click Papeterie", "click Enregistrer la commande",
        "see Papeterie · en route", "click Livrée", "see Papeterie · livrée",
    )

    @Test
    fun changesTheAvatarAndSavesTheProfileFormsAndReminders() {
        app(
            *register, "click Profil", "see Bêta gratuite", "click Changer l’avatar", "pick 8", "see Avatar", "type Prénom=Léa", "click Enregistrer les coordonnées", "saved Léa",
            "type Nom public=Cami", "click Enregistrer le profil créatif", "see Cami · 0 braises", "type Spécialités=aquarelle, encre", "click Enregistrer les compétences",
            "saved aquarelle", "click Recevoir une invitation", "click Enregistrer les rappels",
        )
        // Saving reminders with the invitation switched on schedules exactly one alarm.
        assertEquals(1, alarms.scheduledAlarms.size)
        // The second launch shows the saved fields. Clicking the invitation again switches it off,
        // so saving leaves no alarm.
        app("click Profil", "see Léa", "see aquarelle, encre", "click Recevoir une invitation", "click Enregistrer les rappels")
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun accessLabelsAndAllowsFeatures() {
        // Plan "plus", no test period, and only Supplies allowed.
        val plus = AtelierAccess("plus", false, setOf(AtelierFeature.Supplies))
        // An unknown plan such as "ancien" gets the free label.
        assertEquals(listOf("Atelier Plus", "Atelier Gratuit"), listOf(plus.label, plus.copy(plan = "ancien").label))
        // Exports is not in the feature set, so it is refused, but a test period allows it anyway.
        assertEquals(listOf(true, false, true), listOf(plus.allows(AtelierFeature.Supplies), plus.allows(AtelierFeature.Exports), plus.copy(testPeriod = true).allows(AtelierFeature.Exports)))
    }

    @Test
    fun ordersTheJournalNewestFirstAndCountsEachType() {
        // The ids are 1, 3 and 2, with types a, b and a; each id also sets the day in the date
        // string.
        val entries = listOf(1 to "a", 3 to "b", 2 to "a").map { (day, type) -> AtelierJournalEntry(day, 1, "", type, 25, 60, "", 3, 4, "", null, 1, "2026-12-0$day") }
        // Sorted newest first, the ids come out as 3, 2, 1.
        assertEquals(listOf(3, 2, 1), entries.sortedWith(JournalEntryDescendingComparator()).map { it.id })
        // Two entries have type a and one has type b.
        assertEquals(mapOf("a" to 2, "b" to 1), JournalEntryGrouping(entries).eachCount())
    }

    @Test
    fun firstReminderWaitsAnIntervalOnceTheHourPassedAndTheReceiverSchedulesTheNext() {
        val now = ZonedDateTime.now()
        // The reminder hour is the current hour and the interval is 3 days. That hour has already
        // started, so the first alarm is three days later: at 14:20 with hour 14, it fires at
        // 14:00 three days on.
        GentleReminder.save(context, GentleReminderSettings(true, now.hour, 3))
        assertEquals(now.withMinute(0).withSecond(0).withNano(0).plusDays(3).toInstant().toEpochMilli(), alarms.nextScheduledAlarm?.triggerAtTime)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Clearing the alarms means the next count shows only what the receiver schedules.
        alarms.scheduledAlarms.clear()
        // A boot broadcast only reschedules: no notification and one alarm.
        GentleReminderReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf(0, 1), listOf(notifications.allNotifications.size, alarms.scheduledAlarms.size))
        // Any other intent posts the reminder, and its content intent must open MainActivity.
        GentleReminderReceiver().onReceive(context, Intent())
        assertEquals(MainActivity::class.java.name, shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.component?.className)
    }
}
