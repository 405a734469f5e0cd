/*
 * Builds the whole Compose UI: a sign-in form while no profile is loaded, then a header, a tab row
 * and one tab body, followed by a sign-out button and an error line. State that more than one tab
 * needs (profile, offline flag, live embers, selected tab, journal entries, session feedback)
 * lives in AtelierApplication and is passed down as MutableState. Each tab keeps its own coroutine
 * scope, busy flag, error and loaded data, and loads in a LaunchedEffect, so switching away and
 * back drops that state and reloads it. Every button action runs through attempt, and small shared
 * builders such as Form and Stepper lay out the fields.
 */
package com.mirilia.atelier

import android.app.Activity
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.*

private val tabs = listOf("Atelier", "Journal", "Fournitures", "Profil")
/**
 * The create form and the edit form both use these three labels; Form pairs them by position with
 * the field states it is given.
 */
private val projectLabels = listOf("Titre", "Outil", "Prochain jalon")

@Composable
fun AtelierApplication() {
    val context = LocalContext.current
    // remember keeps one api for as long as this composable stays composed, so its preferences
    // handle is not rebuilt on every recomposition.
    val api = remember { PeachieAccountApi(context) }
    // The cast needs the hosting context to be an Activity; any other context throws
    // ClassCastException on first composition.
    val google = remember { GoogleSignInManager(context as Activity) }
    val scope = rememberCoroutineScope()
    val profile = remembered<PeachieProfile?>(null)
    val offline = remembered(false)
    // Both counters start at 0: embers is the balance shown in the header and tab is an index into
    // tabs, so 0 opens Atelier.
    val (embers, tab) = remember { List(2) { mutableIntStateOf(0) } }
    val journal = remembered(emptyList<AtelierJournalEntry>())
    val sessionFeedback = remembered("")
    val error = remembered<String?>(null)
    // Every successful sign-in or restore goes through show, which copies the profile's embers
    // into the live counter so that later session credits can change the header without a new
    // profile.
    val show = { restored: CachedProfile ->
        profile.value = restored.profile
        offline.value = restored.offline
        embers.intValue = restored.profile.embers
    }
    // Runs once. A restore is tried only when a token is saved, so a first launch shows the empty
    // form with no error; an offline fallback comes back from restoreProfile with offline set.
    LaunchedEffect(Unit) { if (SecureTokenStore.load() != null) scope.attempt(error) { show(api.restoreProfile()) } }
    MaterialTheme {
        // The whole screen scrolls as one column, because tab bodies such as the journal or
        // profile forms can grow past the screen height.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val current = profile.value
            // A null profile means signed out; signing out sets it back to null, which brings this
            // branch back.
            if (current == null) {
                // These states are remembered inside the signed-out branch, so they are dropped
                // when a profile arrives and the form is empty again after sign-out.
                val (pseudo, email, password, confirmation) = remember { List(4) { mutableStateOf("") } }
                // signIn wraps any action that yields a profile so it reaches show the same way a
                // restored profile does, and a failure lands in error.
                val signIn = { action: suspend () -> PeachieProfile -> scope.attempt(error) { show(CachedProfile(action())) } }
                Field("Pseudo", pseudo)
                Field("E-mail", email)
                Field("Mot de passe", password)
                Field("Confirmation", confirmation)
                Row {
                    // The field states themselves are passed, not their values, so the call reads
                    // whatever was typed at the moment the button is pressed.
                    Button({ signIn { loginAccount(api, email, password) } }) { Text("Se connecter") }
                    TextButton({ signIn { registerAccount(api, pseudo, email, password, confirmation) } }) { Text("Créer un compte") }
                }
                OutlinedButton({ signIn { googleSignInLogin(api, google) } }) { Text("Continuer avec Google") }
            } else {
                // For example, pseudo plus 12 embers while offline reads "pseudo · 12 braises ·
                // hors ligne".
                Title("${current.pseudo} · ${embers.intValue} braises" + if (offline.value) " · hors ligne" else "")
                // visible holds indices into tabs; index 2 is kept only when access allows
                // Supplies, so without it visible is [0, 1, 3].
                val visible = tabs.indices.filter { it != 2 || current.access.allows(AtelierFeature.Supplies) }
                // TabRow wants a position in visible rather than a tab index: with Supplies
                // hidden, tab 3 is position 2. When tab is not in visible, indexOf gives -1, which
                // is raised to 0.
                TabRow(visible.indexOf(tab.intValue).coerceAtLeast(0)) { visible.forEach { Tab(tab.intValue == it, { tab.intValue = it }, text = { Text(tabs[it]) }) } }
                Text(sessionFeedback.value)
                // The body is picked by tab index, not by row position, and any index other than 0
                // to 2 shows Profile.
                when (tab.intValue) {
                    // AtelierTab gets the shared embers, journal, tab and feedback states so a
                    // finished focus session can update the header and other tabs.
                    0 -> AtelierTab(api, embers, journal, tab, sessionFeedback)
                    1 -> JournalTab(api, journal)
                    2 -> SuppliesTab(api)
                    else -> ProfileTab(api, google, profile)
                }
                OutlinedButton({
                    scope.attempt(error) {
                        // The tab reset and feedback clear run after signOutAndReset inside one
                        // attempt block, so they happen only if it returns without throwing.
                        signOutAndReset(api, google, profile) { embers.intValue = it }
                        tab.intValue = 0
                        sessionFeedback.value = ""
                    }
                }) { Text("Se déconnecter") }
            }
            // One error line covers restore, sign-in and sign-out; the tabs show their own errors.
            Failure(error)
        }
    }
}

/**
 * The initial value is used only on the first composition; later calls return the same state
 * object.
 */
@Composable
fun <T> remembered(value: T) = remember { mutableStateOf(value) }

/** Clears the last error, then a failure shows its message. */
fun CoroutineScope.attempt(error: MutableState<String?>, action: suspend () -> Unit) = launch {
    error.value = null
    runCatching { action() }.onFailure { error.value = it.message }
}

@Composable
fun Field(label: String, state: MutableState<String>) = OutlinedTextField(state.value, { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)

/** Given shown, a button opens the form first. */
@Composable
fun Form(labels: List<String>, fields: List<MutableState<String>>, action: String, enabled: Boolean = true, shown: MutableState<Boolean>? = null, open: String = "", extra: @Composable () -> Unit = {}, submit: () -> Unit) {
    // With shown null the form is always drawn; once opened it stays open until the caller sets
    // shown back to false.
    if (shown?.value == false) return TextButton({ shown.value = true }) { Text(open) }
    extra()
    // fields must have at least as many entries as labels, because each label i reads fields[i];
    // extra fields are ignored.
    labels.forEachIndexed { i, label -> Field(label, fields[i]) }
    Button(submit, enabled = enabled) { Text(action) }
}

@Composable
fun Stepper(label: String, value: Int, range: IntRange, step: Int = 1, onChange: (Int) -> Unit) = Row(verticalAlignment = Alignment.CenterVertically) {
    Text("$label : $value")
    TextButton({ onChange((value - step).coerceIn(range)) }) { Text("−") }
    TextButton({ onChange((value + step).coerceIn(range)) }) { Text("+") }
}

@Composable
fun Toggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) = Row(Modifier.toggleable(checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
    Switch(checked, null)
    Text(label)
}

@Composable
fun Line(vararg values: String) = Text(values.filter { it.isNotBlank() }.joinToString(" · "))

@Composable
fun Title(text: String) = Text(text, style = MaterialTheme.typography.titleMedium)

@Composable
fun Failure(error: MutableState<String?>) = error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AtelierTab(api: PeachieAccountApi, embers: MutableIntState, journal: MutableState<List<AtelierJournalEntry>>, tab: MutableIntState, feedback: MutableState<String>) {
    val scope = rememberCoroutineScope()
    val busy = remembered(false)
    val error = remembered<String?>(null)
    val projects = remembered(emptyList<PeachieProject>())
    val creating = remembered(false)
    // Six shared fields: 0 to 2 feed the create form and 3 to 5 the edit form of the selected
    // project, which is why the edit form gets form.drop(3).
    val form = remember { List(6) { mutableStateOf("") } }
    // The create form starts on the first template, Illustration, until a chip is picked.
    val template = remembered(ProjectTemplate.entries.first())
    val selectedProject = remembered<PeachieProject?>(null)
    val sessionProject = remembered<PeachieProject?>(null)
    // Loads once per entry into the tab; busy is true while it loads, so the form buttons stay
    // disabled.
    LaunchedEffect(Unit) { refreshProjects(api, scope, busy, projects, error) }

    projects.value.forEach { project ->
        Title(project.title)
        Line(ProjectTemplate.labelOf(project.type), project.tool, project.milestone, if (project.sleeping) "en sommeil" else "")
        Row {
            TextButton({
                selectedProject.value = project
                // Copies title, tool and milestone into fields 3 to 5, overwriting edits left over
                // from another project.
                listOf(project.title, project.tool, project.milestone).forEachIndexed { i, value -> form[i + 3].value = value }
            }) { Text("Modifier") }
            if (project.sleeping) {
                TextButton({ scope.attempt(error) { wakeProject(api, project, scope, busy, projects, error) } }) { Text("Réveiller") }
            } else {
                TextButton({ scope.attempt(error) { putProjectToSleep(api, project, scope, busy, projects, error) } }) { Text("Mettre en sommeil") }
                // A session is offered only for awake projects; picking one shows FocusSession
                // below the list.
                TextButton({ sessionProject.value = project }) { Text("Séance") }
            }
        }
        // PeachieProject is a data class, so this compares by value: the edit form stays open
        // while a refreshed list holds an equal project.
        if (selectedProject.value == project) {
            Form(projectLabels, form.drop(3), "Enregistrer le projet", !busy.value) {
                // busy is set before launching so the submit button turns disabled at once.
                busy.value = true
                // The project's own type is passed back, so editing never changes the template.
                scope.launch { updateProjectFromForm(api, project, form[3].value, project.type, form[4].value, form[5].value, selectedProject, scope, busy, projects, error) }
            }
        }
    }
    // The template chips are handed to Form as extra, so they appear above the create fields only
    // once the form is opened.
    val chooser = @Composable { FlowRow { ProjectTemplate.entries.forEach { FilterChip(template.value == it, { template.value = it }, { Text(it.label) }) } } }
    // creating hides the create form behind the "Nouveau projet" button until it is pressed.
    Form(projectLabels, form, "Créer le projet", !busy.value, creating, "Nouveau projet", chooser) {
        busy.value = true
        scope.launch { createProjectFromForm(api, scope, form[0], template, form[1], form[2], creating, busy, projects, error) }
    }
    sessionProject.value?.let { FocusSession(api, it, embers, journal, tab, feedback) }
    Failure(error)
}

@Composable
private fun FocusSession(
    api: PeachieAccountApi,
    project: PeachieProject,
    liveEmbers: MutableIntState,
    journalEntries: MutableState<List<AtelierJournalEntry>>,
    selectedTab: MutableIntState,
    sessionFeedback: MutableState<String>,
) {
    val scope = rememberCoroutineScope()
    // Defaults: 25 planned minutes, energy 3 before and after, 0 completed sessions, and a
    // countdown of 25 × 60 = 1500 seconds.
    val (duration, energy, energyAfter, completedSessions, secondsLeft) = remember { listOf(25, 3, 3, 0, 25 * 60).map { mutableIntStateOf(it) } }
    val sessionNote = remembered("")
    val (completingSession, sessionStarted, savingSession) = remember { List(3) { mutableStateOf(false) } }
    // The effect restarts whenever either flag changes: after "Commencer" it counts down one
    // second per tick, and it stops at 0, once "Terminer" is pressed, or when FocusSession leaves
    // composition.
    LaunchedEffect(sessionStarted.value, completingSession.value) {
        while (sessionStarted.value && !completingSession.value && secondsLeft.intValue > 0) {
            delay(1_000)
            secondsLeft.intValue--
        }
    }

    Title("Séance · ${project.title}")
    if (!sessionStarted.value) {
        // Changing the duration also resets the countdown, so 30 minutes gives 1800 seconds; this
        // is only possible before the start.
        Stepper("Minutes prévues", duration.intValue, 5..180, 5) { duration.intValue = it; secondsLeft.intValue = it * 60 }
        Stepper("Énergie avant", energy.intValue, 1..5) { energy.intValue = it }
        Button({ sessionStarted.value = true }) { Text("Commencer") }
        // Everything below runs only after the session has started.
        return
    }
    // Shows minutes and seconds, so 1499 seconds reads "24:59".
    Text("%02d:%02d".format(secondsLeft.intValue / 60, secondsLeft.intValue % 60))
    // Pressing Terminer freezes the countdown through the effect's loop condition and shows the
    // closing fields.
    if (!completingSession.value) return Button({ completingSession.value = true }) { Text("Terminer") }
    Stepper("Énergie après", energyAfter.intValue, 1..5) { energyAfter.intValue = it }
    Field("Note", sessionNote)
    Button({
        // savingSession disables the save button at once, so a second tap cannot start a second
        // completeSession while the first runs.
        savingSession.value = true
        scope.launch {
            // Elapsed seconds are planned minus remaining: 25 minutes with 300 seconds left gives
            // 1500 − 300 = 1200. The states are passed on as well, for completeSession to update.
            completeSession(
                api, project, duration.intValue * 60 - secondsLeft.intValue, duration, energy, energyAfter, sessionNote, liveEmbers, sessionFeedback,
                completingSession, sessionStarted, completedSessions, secondsLeft, journalEntries, selectedTab, savingSession,
            )
        }
    }, enabled = !savingSession.value) { Text("Enregistrer la séance") }
}

@Composable
fun JournalTab(api: PeachieAccountApi, entries: MutableState<List<AtelierJournalEntry>>) {
    val scope = rememberCoroutineScope()
    val busy = remembered(false)
    val error = remembered<String?>(null)
    // The picker result carries only a URI, so the id of the entry that asked for a photo is kept
    // here until it returns.
    val photoFor = remembered(0)
    // A cancelled picker yields null and nothing is uploaded.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { uploadDevJournalPhoto(api, photoFor.value, uri, scope, busy, entries, error) }
    }
    // The journal loads once per entry into the tab, the same way the project list does.
    LaunchedEffect(Unit) { devJournalRefresh(api, scope, busy, entries, error) }

    // Draws one "label : count" pair per grouping key joined with " · "; labelOf shows an unknown
    // key as it is.
    Text(JournalEntryGrouping(entries.value).eachCount().entries.joinToString(" · ") { "${ProjectTemplate.labelOf(it.key)} : ${it.value}" })
    // Entries are drawn in the comparator's order, while the state list keeps the order the server
    // sent.
    entries.value.sortedWith(JournalEntryDescendingComparator()).forEach { entry ->
        Title(entry.projectTitle)
        // Minutes use integer division, so 1499 elapsed seconds show as 24 min.
        Text("${entry.elapsedSeconds / 60} min sur ${entry.plannedMinutes} · ${entry.focus} · énergie ${entry.energyBefore} → ${entry.energyAfter} · +${entry.creditedEmbers} braises")
        if (entry.note.isNotBlank()) Text(entry.note)
        entry.imageUrl?.let { url ->
            val photo = produceState<ImageBitmap?>(null, url) {
                value = withContext(Dispatchers.IO) { fetchJournalImage(url) }?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
            }
            photo.value?.let { Image(it, "Photo de la séance", Modifier.size(120.dp)) }
        }
        // photoFor is set before the picker opens, so the result callback knows which entry the
        // image belongs to.
        TextButton({ photoFor.value = entry.id; picker.launch("image/*") }) { Text("Ajouter une photo") }
    }
    Failure(error)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SuppliesTab(api: PeachieAccountApi) {
    val scope = rememberCoroutineScope()
    val busy = remembered(false)
    val error = remembered<String?>(null)
    val data = remembered(SupplyDashboard())
    val supplier = remember { List(6) { mutableStateOf("") } }
    // Item fields are name, quantity and product link; quantity starts at "1".
    val item = remember { listOf("", "1", "").map { mutableStateOf(it) } }
    val order = remember { List(5) { mutableStateOf("") } }
    // Three flags open the supplier, item and order forms; the fourth holds the item form's
    // "Fréquent" switch.
    val (showSupplier, showItem, showOrder, frequent) = remember { List(4) { mutableStateOf(false) } }
    // Stays null until a supplier chip is picked; the order form reads it when submitting.
    val selectedSupplierId = remembered<Int?>(null)
    LaunchedEffect(Unit) { refreshSupplies(api, scope, busy, data, error) }
    // run only reports failures; submit also sets busy first, so every form button disables as
    // soon as one is sent.
    val run = { action: suspend () -> Unit -> scope.attempt(error, action) }
    val submit = { action: suspend () -> Unit -> busy.value = true; run(action) }

    Title("Fournisseurs")
    data.value.suppliers.forEach { Line(it.name, it.address, it.country, it.email, it.phone, it.website) }
    Form(listOf("Nom", "Adresse", "Pays", "E-mail", "Téléphone", "Site web"), supplier, "Ajouter le fournisseur", !busy.value, showSupplier, "Nouveau fournisseur") {
        submit { addSupplierAndRefresh(api, supplier[0], supplier[1], supplier[2], supplier[3], supplier[4], supplier[5], showSupplier, scope, busy, data, error) }
    }

    Title("Articles")
    data.value.items.forEach {
        // Only "received" reads as reçu; any other status shows à recevoir.
        Line(it.name, "× ${it.quantity}", if (it.status == "received") "reçu" else "à recevoir", if (it.frequent) "fréquent" else "", it.productUrl)
        Row {
            // Each button is shown only while its action still applies: Reçu for items not yet
            // received, Plus fréquent for frequent ones.
            if (it.status != "received") TextButton({ run { updateSupplyItemAndRefresh(api, it, scope, busy, data, error) } }) { Text("Reçu") }
            if (it.frequent) TextButton({ run { clearSupplyItemFlag(api, it, scope, busy, data, error) } }) { Text("Plus fréquent") }
        }
    }
    Form(listOf("Article", "Quantité", "Lien du produit"), item, "Ajouter l’article", !busy.value, showItem, "Nouvel article", { Toggle("Fréquent", frequent.value) { frequent.value = it } }) {
        submit { addSupplyItemAndRefresh(api, item[0], item[1], frequent, item[2], showItem, scope, busy, data, error) }
    }

    Title("Commandes")
    data.value.orders.forEach {
        Line(it.reference, it.supplier, it.carrier, it.trackingNumber, it.deliveryAddress, it.trackingUrl, if (it.status == "delivered") "livrée" else "en route")
        // Delivered orders lose the button, so the status can only move toward "delivered" from
        // here.
        if (it.status != "delivered") TextButton({ run { markSupplyOrderDelivered(api, it, scope, busy, data, error) } }) { Text("Livrée") }
    }
    // Suppliers are chosen by id, so two suppliers with the same name stay apart.
    val chooser = @Composable { FlowRow { data.value.suppliers.forEach { FilterChip(selectedSupplierId.value == it.id, { selectedSupplierId.value = it.id }, { Text(it.name) }) } } }
    Form(listOf("Référence", "Transporteur", "Numéro de suivi", "Adresse de livraison", "Lien de suivi"), order, "Enregistrer la commande", !busy.value, showOrder, "Nouvelle commande", chooser) {
        submit { submitSupplyOrder(api, selectedSupplierId, order[0], order[1], order[2], order[3], order[4], showOrder, scope, busy, data, error) }
    }
    Failure(error)
}

@Composable
fun ProfileTab(api: PeachieAccountApi, google: GoogleSignInManager, profile: MutableState<PeachieProfile?>) {
    // Draws nothing while signed out.
    val current = profile.value ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val error = remembered<String?>(null)
    // Every action returns a new profile that replaces the shared state; the new value changes
    // current, which resets the remember(current) forms below to the server's values.
    val replace = { action: suspend () -> PeachieProfile -> scope.attempt(error) { profile.value = action() } }
    // A cancelled picker yields null and the profile is left unchanged.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) replace { uploadAccountAvatar(api, uri) } }
    // Keyed on the avatar URL, so the image is fetched on the IO dispatcher only when the URL
    // changes; a null URL leaves no image.
    val avatar = produceState<ImageBitmap?>(null, current.avatarUrl) { value = current.avatarUrl?.let { withContext(Dispatchers.IO) { loadRemoteAvatar(it) } } }
    val details = remember(current) {
        listOf(current.firstName, current.lastName, current.phoneNumber, current.email, current.professionalEmail, current.professionalWebsite).map { mutableStateOf(it) }
    }
    // Nine fields in the key order of updateCreativeProfile; only positions 0, 1 and 3 are
    // prefilled, the rest start empty each time current changes.
    val creative = remember(current) { listOf(current.pseudo, current.bio, "", current.profileTitle, "", "", "", "", "").map { mutableStateOf(it) } }
    // Each list is shown joined, so ["encre", "aquarelle"] becomes "encre, aquarelle";
    // availability is the fourth field.
    val skills = remember(current) {
        listOf(current.creativeSpecialties, current.creativeTools, current.creativeTechniques).map { mutableStateOf(it.joinToString(", ")) } +
            mutableStateOf(current.professionalAvailability)
    }
    val publicSkills = remember(current) { mutableStateOf(current.professionalProfilePublic) }
    // Not keyed: the reminder settings are read once per composition of this tab and are not
    // reread when the profile changes.
    val reminder = remember { mutableStateOf(GentleReminder.read(context)) }

    avatar.value?.let { Image(it, "Avatar", Modifier.size(96.dp)) }
    TextButton({ picker.launch("image/*") }) { Text("Changer l’avatar") }
    Text(current.access.label)
    if (current.googleLinked) Text("Compte Google lié") else OutlinedButton({ replace { linkGoogleAccount(api, google) } }) { Text("Lier mon compte Google") }

    Title("Coordonnées")
    Form(listOf("Prénom", "Nom", "Téléphone", "E-mail du compte", "E-mail de contact", "Site web"), details, "Enregistrer les coordonnées") {
        // Values are read before launching, so typing during the request does not change what is
        // sent.
        val v = details.map { it.value }
        replace { updateProfileDetails(api, v[0], v[1], v[2], v[3], v[4], v[5]) }
    }

    if (current.access.allows(AtelierFeature.ProfessionalProfile)) {
        Title("Profil créatif public")
        val labels = listOf("Nom public", "Bio publique", "Discipline", "Titre du portfolio", "Année", "Mention d’accès", "Crédit artistique", "Ordre préféré", "Crédit visible")
        Form(labels, creative, "Enregistrer le profil créatif") {
            val v = creative.map { it.value }
            replace { updateCreativeProfile(api, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]) }
        }
    }

    Title("Compétences")
    Form(listOf("Spécialités", "Outils", "Techniques", "Disponibilité"), skills, "Enregistrer les compétences", extra = { Toggle("Compétences publiques", publicSkills.value) { publicSkills.value = it } }) {
        // Each field is split on commas, trimmed and emptied of blanks: " a, ,b" becomes ["a",
        // "b"]. Only the first three lists are kept; availability is sent as raw text.
        val (specialties, tools, techniques) = skills.map { field -> field.value.split(",").map { it.trim() }.filter { it.isNotEmpty() } }
        replace { updateCreativeSkills(api, specialties, tools, techniques, skills[3].value, publicSkills.value) }
    }

    Title("Rappels doux")
    // These controls change only the local copy; nothing is stored until the save button.
    Toggle("Recevoir une invitation", reminder.value.enabled) { reminder.value = reminder.value.copy(enabled = it) }
    Stepper("Heure", reminder.value.hour, 0..23) { reminder.value = reminder.value.copy(hour = it) }
    Stepper("Tous les … jours", reminder.value.intervalDays, 1..30) { reminder.value = reminder.value.copy(intervalDays = it) }
    // Writes the edited settings through GentleReminder.save on the UI thread.
    Button({ GentleReminder.save(context, reminder.value) }) { Text("Enregistrer les rappels") }
    Failure(error)
}
