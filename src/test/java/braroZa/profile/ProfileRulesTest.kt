package braroZa.profile

import android.app.Dialog
import braroZa.factories.ServiceFactory
import braroZa.mainactivity.MainActivity
import braroZa.network.response.RegisterMinSideResponse
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.StorageModel
import braroZa.utils.UnauthorizedAlertDialog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubBackend

/** The sign-in rules every profile request rests on: tokens are refreshed before use, and a refused session signs out. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {

    private val stub = StubBackend.start()
    private val auth get() = ServiceFactory.getInstance().authenticationService
    private fun refreshes() = stub.requestLog.count { it == "POST /token" }

    /**
     * The sign-in service forgets the user of [phone]; on resume (its profile requests follow) the app must end signed
     * out: the tokens are gone, a new notice says why and the menu offers to sign in again.
     */
    private fun dropUserAndAssertSignedOut(main: ActivityController<MainActivity>, phone: String) {
        val earlier = ShadowDialog.getLatestDialog() // the error the service keeps is shown again to a new screen
        stub.users.values.removeIf { it.phone == phone }
        main.pause().resume()
        assertTrue("no logged-out notice", Host.runUntil(30) {
            (ShadowDialog.getLatestDialog() as Dialog?).let { it !== earlier && it is UnauthorizedAlertDialog && it.isShowing }
        })
        assertTrue("still signed in", !auth.authState.isAuthorized && !StorageModel.instance.authState.isAuthorized)
        assertTrue(Host.runUntil(10) { Ui.texts(main.get().window.decorView).contains("Register or log in") })
    }

    @Test
    fun expiredTokenIsRefreshedAndRefusedRefreshSignsOut() {
        stub.signInPhone = "+4791000031"
        stub.accessTokenSeconds = 30 // inside the sign-in library's one-minute margin: every request refreshes first
        try {
            val main = openProfile()
            Ui.signIn(main)
            val token = auth.authState.accessToken
            val before = refreshes()
            main.pause().resume()
            assertTrue("not refreshed", Host.runUntil(20) { refreshes() > before && auth.authState.accessToken != token })
            assertTrue(auth.authState.isAuthorized)
            assertEquals("refreshed token not stored", auth.authState.accessToken, StorageModel.instance.authState.accessToken)
            // the refresh is refused
            dropUserAndAssertSignedOut(main, "+4791000031")
        } finally {
            stub.accessTokenSeconds = 3600
        }
    }

    @Test
    fun unauthorizedAnswerSignsOut() {
        stub.signInPhone = "+4791000032"
        val main = openProfile()
        Ui.signIn(main)
        assertTrue(auth.authState.isAuthorized)
        val before = refreshes()
        // the still-valid token is answered with 401
        dropUserAndAssertSignedOut(main, "+4791000032")
        assertEquals("a refresh was tried", before, refreshes())
    }

    @Test
    fun registerAnswerWithNoMatchOffersExtendedStorage() {
        assertTrue(Gson().fromJson("{\"registerState\":0}", RegisterMinSideResponse::class.java).extendedStorage)
        assertFalse(Gson().fromJson("{\"registerState\":4}", RegisterMinSideResponse::class.java).extendedStorage)
    }
}
