/*
 * Builds a debug panel as Compose UI and wires its buttons to auth, storage and push-message
 * actions. DebugButtonsContent hosts DebugButtonsView inside a lazy list and supplies an update
 * callback that bumps a counter so the panel recomposes. Each recomposition re-reads the token
 * expiry and the Ginger pay flag. The push-message buttons build test messages with fixed ids 1 to
 * 3 and hand them to the info message service. Deletes and the delayed actions run in new IO
 * coroutine scopes that are not bound to the composition.
 */
package braroZa.utils.delegates

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import braroZa.App
import braroZa.common.NavigationManager
import braroZa.factories.ServiceFactory
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.repository.PushMessageRepository
import braroZa.utils.StorageModel
import braroZa.utils.extensions.accessTokenExpirationTime
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType
import timber.log.Timber

@Composable
fun DebugButtonsContent() {
    // A centred lazy list of debug buttons. The update passed in bumps a counter to recompose.
    val refreshCount = remember { mutableStateOf(0) }
    // The content lambda reads refreshCount.value, so when update writes tick + 1 the state
    // changes and the list content runs again, rebuilding DebugButtonsView with fresh data.
    LazyColumn(
        modifier = Modifier.padding(
            horizontal = LocalDimensions.large
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            val tick = refreshCount.value
            debugButtonsView(
                update = { refreshCount.value = tick + 1 }
            )
        }
    )
}

fun LazyListScope.debugButtonsView(update: () -> Unit) {
    item { DebugButtonsView(update) }
}

@Composable
fun DebugButtonsView(update: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(vertical = LocalDimensions.xxlarge)
            .fillMaxWidth()
            .clip(LocalShapes.small)
            .background(Color(0x22AAAAAA))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        // Access token expiration time
        Column(
            modifier = Modifier
                .clip(LocalShapes.small)
                .background(Color(0x59888888))
                .padding(8.dp),
        ) {
            // Read on each composition and not cached, so the text only changes once update forces
            // a recomposition.
            val accessTokenExpireTime =
                ServiceFactory.getInstance().authenticationService.authState.accessTokenExpirationTime()
            Text(text = accessTokenExpireTime, style = localTypography.headline5.copy(color = Color.White))
            Spacer(Modifier.height(8.dp))
            MainButton(
                "Refresh token",
                variant = MainButtonVariant.SECONDARY,
                buttonSize = ButtonSize.BIG
            ) {
                // refreshToken calls update only after the auth service reports back, so the new
                // expiry appears after the refresh ends.
                refreshToken(update)
            }
        }

        Spacer(Modifier.height(8.dp))

        // Debug buttons list
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            MainButton("Complete profile", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                openEditProfile(context)
            }

            ButtonListDivider()

            StorageModel.getInstance().let {
                // A local override wins over the stored value. For example, with the override null
                // and isGingerPayEnabled() true, the label reads "true".
                val isGingerpayEnabled = (it.enableGingerPayLocally ?: it.isGingerPayEnabled())
                MainButton(
                    "Ginger pay enabled: $isGingerpayEnabled",
                    variant = MainButtonVariant.SECONDARY,
                    ButtonSize.BIG
                ) {
                    // Pressing the button stores the opposite of the shown value as the override.
                    // In the example above, the override becomes false and the label then reads
                    // "false".
                    toggleGingerPayLocally(it, isGingerpayEnabled, update)
                }
            }

            ButtonListDivider()

            // Messages 1 and 3 are added right away. Message 2 is added after a delay, and
            // "Delayed Delete Msg: 2" removes it after the same delay, so both changes can be
            // watched while the app is open.
            MainButton("Add Remote Msg: 1", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                addRemoteMessage1(context)
            }

            MainButton("Delayed Remote Msg: 2", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                addDelayedRemoteMessage2(context)
            }

            MainButton("Add Remote Msg: 3", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                addPlannedDeviationMessage3(context)
            }

            MainButton("Delayed Delete Msg: 2", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                deleteDelayedMessage2(context)
            }


            MainButton("Delete Remote msgs 1-3", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                deleteRemoteMessages1To3(context)
            }

            MainButton("Delete All Remote msgs", variant = MainButtonVariant.SECONDARY, buttonSize = ButtonSize.BIG) {
                deleteAllRemoteMessages(context)
            }
        }
    }
}

/**
 * Each delete passes a PushMessage that carries only the id and leaves the other fields at their
 * defaults.
 */
fun deleteRemoteMessages1To3(context: Context) {
    deletePushMessageById(1, context)
    deletePushMessageById(2, context)
    deletePushMessageById(3, context)
}

fun deleteAllRemoteMessages(context: Context) {
    deleteAllPushMessages(context)
}



@Composable
private fun ButtonListDivider() {
    val verticalPadding = LocalDimensions.xsmall
    Divider(
        modifier = Modifier.padding(horizontal = LocalDimensions.large, vertical = verticalPadding),
        color = LocalColors.labelPrimary
    )
}

/**
 * If either token is null or empty, nothing is sent and update is never called, so the panel stays
 * as it was.
 */
private fun refreshToken(update: () -> Unit) {
    val authenticationService = ServiceFactory.getInstance().authenticationService
    val accessToken = authenticationService.authState.accessToken
    val refreshToken = authenticationService.authState.refreshToken
    if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
        // The callback gets null on success and the exception on failure.
        authenticationService.initiateAuthStateFromTokens(App.context, accessToken, refreshToken) {
            onRefreshTokenResult(update, it)
        }
    }
}

private fun onRefreshTokenResult(update: () -> Unit, error: Exception?) {
    if (error != null) {
        Timber.e(error, "initiateAuthStateFromTokens, error")
    } else {
        Timber.d("initiateAuthStateFromTokens, success")
    }
    // Called for both outcomes, so the displayed expiry is re-read even after an error.
    update()
}

private fun openEditProfile(context: Context) {
    context.startActivity(
        NavigationManager.getEditProfileIntent(context, EditProfileViewType.COMPLETE)
    )
}

private fun toggleGingerPayLocally(storageModel: StorageModel, isGingerpayEnabled: Boolean, update: () -> Unit) {
    storageModel.enableGingerPayLocally = !isGingerpayEnabled
    update()
}






/**
 * Message 1 is the only one that passes addImage.
 */
fun addRemoteMessage1(context: Context) {
    createAndAddPushMessage(
        pmId = 1,
        nbTitle = "Ny pilot på vår bagasjehenting tjeneste!",
        nbBody = "Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett. Skal du ut å reise mellom 10. februar og 10. mars? Da kan du prøve tjenesten vår og reise superlett.",
        addImage = true,
        priority = 2,
        context = context,
    )
}

/**
 * Runs in a new IO scope: it waits 4 seconds and then calls createAndAddPushMessage, which starts
 * its own IO coroutine for the insert.
 */
fun addDelayedRemoteMessage2(context: Context) {
    CoroutineScope(Dispatchers.IO).launch {
        delay(4000)
        createAndAddPushMessage(
            pmId = 2,
            nbTitle = "Uregelmessig avganger i røde dager",
            nbBody = "Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften. Vi har mindre avganger i løpet av julen (24.desember - 25.desember) og nyttårsaften.",
            priority = 2,
            context = context,
        )
    }
}

fun addPlannedDeviationMessage3(context: Context) {
    createAndAddPushMessage(
        pmId = 3,
        nbTitle = "Planlagt avvik mellom Drammen og Asker",
        nbBody = "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Jalderex gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Flytogbuss, lett gjenkjennelig i Flytog-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
        priority = 2,
        context = context,
    )
}

/**
 * The 4 second delay matches addDelayedRemoteMessage2, so tapping both soon after each other adds
 * message 2 and then removes it.
 */
fun deleteDelayedMessage2(context: Context) {
    CoroutineScope(Dispatchers.IO).launch {
        delay(4000)
        deletePushMessageById(2, context)
    }
}

fun deletePushMessageById(pmId: Int, context: Context) {
    ServiceFactory.getInstance().infoMessageService.deletePushMessage(
        pm = PushMessage(
            id = pmId,
        ),
        context = context
    )
}

private fun createAndAddPushMessage(
    pmId: Int,
    nbTitle: String,
    nbBody: String,
    context: Context,
    addImage: Boolean = false,
    priority: Int,
) {
    // Every field is set explicitly so that each test message starts from the same known state,
    // whatever PushMessage's defaults are.
    val pushMessage = PushMessage()
    pushMessage.id = pmId
    pushMessage.cacheTag = 1745488142893
    pushMessage.displayTimes = 10
    pushMessage.frequency = 60
    // Starting 3 seconds in the past puts the message inside its publish window as soon as it is
    // stored.
    pushMessage.publishFrom = System.currentTimeMillis() - 3000
    // published for the next 30 minutes
    pushMessage.publishTo = System.currentTimeMillis() + 1000 * 60 * 30
    // The id is prefixed to the title and body. For pmId = 1 the title becomes "1. Ny pilot på vår
    // bagasjehenting tjeneste!", which makes the source button visible in the UI.
    pushMessage.nbTitle = "${pmId}. $nbTitle"
    pushMessage.nbBody = "${pmId}. $nbBody"
    // The English title and body are the same for every id apart from the prefix.
    pushMessage.enTitle = "${pmId}. Scheduled maintenance between Drammen and Asker"
    pushMessage.enBody = "${pmId}. EN body text"
    pushMessage.topic = "update"
    pushMessage.priority = priority
    pushMessage.notificationChecked = false
    pushMessage.nbNotificationTitle = null
    pushMessage.nbNotificationBody = null
    pushMessage.enNotificationTitle = null
    pushMessage.enNotificationBody = null
    // The display and read counters start at zero.
    pushMessage.lastDisplayed = 0
    pushMessage.hasBeenDisplayedNumTimes = 0
    pushMessage.readCounter = 0


    // The message is stored in a new IO scope with isRemote = true, so the call returns to the
    // click handler before the insert runs.
    CoroutineScope(Dispatchers.IO).launch {
        ServiceFactory.getInstance().infoMessageService.addPushMessage(
            pm = pushMessage,
            context = context,
            isRemote = true,
        )
    }
}


private fun deleteAllPushMessages(context: Context) {
    // The repository is built on the calling thread. The query for all messages and the delete of
    // each one run in the IO coroutine.
    val pushMessageRepository = PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
    CoroutineScope(Dispatchers.IO).launch {
        pushMessageRepository.getAllPushMessage().forEach { pm ->
            ServiceFactory.getInstance().infoMessageService.deletePushMessage(
                pm = pm,
                context = context,
            )
        }
    }
}





/**
 * Two previews of the same panel, the second at font scale 2 to check the layout with large text.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun DebugButtonsPreview() {
    ForPreview()
}

@Composable
private fun ForPreview() {
    AppTheme {
        // An empty update means the token refresh and Ginger pay toggle cause no recomposition in
        // the preview.
        DebugButtonsView {  }
    }
}
