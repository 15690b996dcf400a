/*
 * Drives AuthenticationActivity from the settings tab as a guest. Each test runs after openSignIn
 * has reached the sign-in screen. Codes are read from the server's sentCodes and typed box by box,
 * with the box index passed to type. The tests cover wrong, incomplete and resent codes, reaching
 * a step twice, registration, and the confirmation asked for on back press. The activity's result
 * code and stored token show how sign-in ended.
 */
package com.elmerio.controller.activities

import android.app.Activity
import com.elmerio.AppTest
import com.elmerio.accessories.getPreferences
import com.elmerio.accessories.getToken
import com.elmerio.accessories.savePreferences
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.AuthType
import com.elmerio.view.authentication.registerUserView.RegisterUserView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTest() {

    private lateinit var screen: AuthenticationActivity

    /** Opens sign-in from the settings tab, as a guest whose store session cookie is stored. */
    @Before
    fun openSignIn() {
        val home = home()
        home.savePreferences().putString("sss", SESSION).apply()
        home.bottomNavigation.click("Settings")
        home.window.decorView.click("Sign in")
        // Clicking "Sign in" makes the home activity start the next activity, and its intent is
        // used to launch the sign-in screen.
        screen = launch(AuthenticationActivity::class.java, nextActivity(home))
        host.runFor(100)
    }

    /** Asks for a code for the new customer's mobile. */
    private fun requestMobileCode() {
        val view = screen.window.decorView
        view.type("598765432")
        view.click("Sign in")
        // Waits until the server has recorded a code for the number, so the code can be read back.
        host.runUntil { host.server.sentCodes["598765432"] != null }
    }

    private fun typeCode(contact: String) {
        host.runUntil { host.server.sentCodes[contact] != null }
        // Digit i of the code goes into box i.
        host.server.sentCodes[contact]!!.forEachIndexed { i, digit -> screen.window.decorView.type(digit.toString(), i) }
    }

    @Test
    fun aNewCustomerVerifiesTheMobileAndRegisters() {
        val view = screen.window.decorView
        requestMobileCode()
        "0000".forEachIndexed { i, digit -> view.type(digit.toString(), i) }
        // A wrong code is reported by a toast instead of moving on.
        host.runUntil { toast() == "The code is wrong" }

        typeCode("598765432")
        host.runUntil { view.texts().contains("Create your account") }
        // Fields 0, 1 and 2 take the first name, last name and e-mail.
        view.type("Nora", 0)
        view.type("Saleh", 1)
        view.type("nora@example.com", 2)
        view.click("Create your account")

        host.runUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertNotNull(screen.getToken())
        // On success the screen finishes with RESULT_OK, a token is saved, and the
        // "verification_code" preference is removed.
        assertNull(screen.getPreferences().getString("verification_code", null))
    }

    @Test
    fun aCodeWithAnEmptiedBoxIsNotChecked() {
        val view = screen.window.decorView
        requestMobileCode()
        val code = host.server.sentCodes["598765432"]!!
        // Boxes are filled out of order, 1, 2, 3 and then 0, and then box 2 is emptied, so the
        // code is incomplete.
        for (i in listOf(1, 2, 3, 0)) view.type(code[i].toString(), i)
        view.type("", 2)
        view.click("Check the code")
        host.runFor(300)
        // No "wrong code" toast appears, which shows that an incomplete code is not sent for
        // checking.
        assertTrue(toast() != "The code is wrong")

        view.type(code[2].toString(), 2)
        view.click("Check the code")
        host.runUntil { view.texts().contains("Create your account") }
    }

    @Test
    fun aStepReachedASecondTimeStaysShown() {
        val view = screen.window.decorView
        requestMobileCode()
        // This calls authDestination directly to return to a step already reached; the code entry
        // must still work afterwards.
        screen.authDestination(AuthDestinationType.VerificationCode, AuthType.Mobile)
        host.runFor(100)
        typeCode("598765432")
        host.runUntil { view.texts().contains("Create your account") }
        screen.authDestination(AuthDestinationType.Register, AuthType.Mobile)
        host.runFor(100)
        // The register view must still be shown after its step is requested a second time.
        assertNotNull(view.first<RegisterUserView>())
    }

    @Test
    fun aKnownCustomerSignsInByEmailWithAResentCode() {
        val view = screen.window.decorView
        view.click("E-mail")
        view.type("sara@example.com")
        view.click("Sign in")
        host.runUntil { host.server.sentCodes["sara@example.com"] != null }
        host.advance(31)
        // Clearing the recorded codes makes typeCode wait for the code sent after this point, so
        // the typed code is the resent one.
        host.server.sentCodes.clear()
        view.click("E-mail")
        typeCode("sara@example.com")

        host.runUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertNotNull(screen.getToken())
    }

    @Test
    fun leavingSignInAsksFirst() {
        screen.onBackPressed()
        // Cancel in the dialog keeps the screen open.
        answerDialog("Cancel")
        assertTrue(!screen.isFinishing)
        screen.onBackPressed()
        answerDialog("Yes")
        assertTrue(screen.isFinishing)
        // Yes closes sign-in with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
