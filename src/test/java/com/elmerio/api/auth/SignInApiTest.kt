/*
 * Drives the authentication wrappers end to end against the server set up by StoreApiTest. Each
 * request goes through call(), which waits up to 20 seconds for the wrapper's single callback.
 * Codes are never guessed. The test reads each code from server.sentCodes, keyed by the phone
 * number or e-mail the code went to. The tests cover a new customer's full mobile path, an
 * existing customer's e-mail sign-in, refused registrations, and a call made while the server is
 * down.
 */
package com.elmerio.api.auth

import com.elmerio.api.StoreApiTest
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.enums.ResendCodeType
import com.elmerio.model.enums.VerifiedMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class SignInApiTest : StoreApiTest() {

    /**
     * Only the phone, e-mail and code vary; the country "SA", dial code "+966", phone verification
     * and names are fixed.
     */
    private fun register(phone: String, email: String?, code: String) = call<ApiAuthRegister.ApiAuthRegisterResponse> {
        ApiAuthRegister.Start.registerNewUser(store, phone, "SA", "+966", code, VerifiedMethod.phone, email, "Nora", "Saleh", session, it)
    }

    private fun verifyMobile(phone: String, code: String) = call<ApiAuthVerify.ApiAuthVerifyResponse> {
        ApiAuthVerify.Start.verifyMobileCode(store, phone, "SA", "+966", code, session, it)
    }

    /**
     * This asserts that the request succeeded and returns the code the server recorded under the
     * phone number.
     */
    private fun mobileCode(phone: String): String {
        val sent = call<ApiGetVerificationCode.ApiGetVerificationCodeResponse> {
            ApiGetVerificationCode.Start.getMobileCode(store, phone, "SA", "+966", it)
        }
        assertEquals(ServerStatus.Success, sent.status)
        return server.sentCodes[phone]!!
    }

    @Test
    fun aNewCustomerVerifiesRegistersRefreshesAndLogsOut() {
        mobileCode("598765432")
        val resent = call<ApiResendVerificationCode.ApiResendVerificationCodeResponse> {
            ApiResendVerificationCode.Start.resendCodeToMobileBy(store, ResendCodeType.voice, "598765432", "SA", "+966", it)
        }
        assertEquals(ServerStatus.Success, resent.status)
        // The code is read after the resend, so the test uses the latest one the server recorded.
        val code = server.sentCodes["598765432"]!!

        // The wrong code always differs from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        val wrong = verifyMobile("598765432", if (code == "0000") "1111" else "0000")
        assertEquals(ApiAuthVerify.Status.InvalidCode, wrong.status)
        assertNotNull(wrong.message)
        // A correct code for a number the server does not know gives NewUser, not Authenticated;
        // registration is the next step.
        assertEquals(ApiAuthVerify.Status.NewUser, verifyMobile("598765432", code).status)

        val registered = register("598765432", "nora@example.com", code)
        assertEquals(ApiAuthRegister.Status.Success, registered.status)

        val refreshed = call<ApiAuthRefreshToken.ApiAuthRefreshTokenResponse> { ApiAuthRefreshToken.Start.refreshToken(registered.token!!, store, it) }
        assertEquals(ServerStatus.Success, refreshed.status)
        // The refresh returns a different token, and the next call shows the old token is no
        // longer accepted.
        assertNotEquals(registered.token, refreshed.token)
        assertEquals(ServerStatus.UnSuccess, call<ApiAuthRefreshToken.ApiAuthRefreshTokenResponse> {
            ApiAuthRefreshToken.Start.refreshToken(registered.token!!, store, it)
        }.status)

        // Logout is wrapped in a lambda so that the same token can be sent twice: first it
        // succeeds, then it is reported as TokenInvalid.
        val logout = { call<ServerResponse<ApiLogout.Status>> { ApiLogout.Start.logout(store, refreshed.token!!, it) }.status }
        assertEquals(ApiLogout.Status.Success, logout())
        assertEquals(ApiLogout.Status.TokenInvalid, logout())
    }

    @Test
    fun aKnownCustomerSignsInByEmail() {
        // signIn's default e-mail belongs to an existing customer, so the code path ends in a
        // token without registering.
        assertNotNull(signIn())
        val resent = call<ApiResendVerificationCode.ApiResendVerificationCodeResponse> {
            ApiResendVerificationCode.Start.resendEmailCode(store, "sara@example.com", it)
        }
        assertEquals(ServerStatus.Success, resent.status)
        // This uses whatever code the resend left in sentCodes for the address.
        val verified = call<ApiAuthVerify.ApiAuthVerifyResponse> {
            ApiAuthVerify.Start.verifyEmailCode(store, "sara@example.com", server.sentCodes["sara@example.com"]!!, session, it)
        }
        assertEquals(ApiAuthVerify.Status.Authenticated, verified.status)
    }

    @Test
    fun registeringAMobileOrEmailInUseIsRefused() {
        val code = mobileCode("511111111")
        assertEquals(ApiAuthVerify.Status.NewUser, verifyMobile("511111111", code).status)
        // The e-mail used here is the one signIn uses by default, so the server already has it on
        // record.
        assertEquals(ApiAuthRegister.Status.UsedEmail, register("511111111", "sara@example.com", code).status)
        assertEquals(ApiAuthRegister.Status.InvalidEmail, register("511111111", "not-an-email", code).status)

        // This verifies a fresh e-mail first, so the registration below passes
        // VerifiedMethod.email and the e-mail code instead of a mobile code.
        call<ApiGetVerificationCode.ApiGetVerificationCodeResponse> { ApiGetVerificationCode.Start.getEmailCode("nora@example.com", store, it) }
        val emailCode = server.sentCodes["nora@example.com"]!!
        call<ApiAuthVerify.ApiAuthVerifyResponse> { ApiAuthVerify.Start.verifyEmailCode(store, "nora@example.com", emailCode, session, it) }
        val usedMobile = call<ApiAuthRegister.ApiAuthRegisterResponse> {
            // The expected UsedMobile shows that the server already holds this number.
            ApiAuthRegister.Start.registerNewUser(store, "512345678", "SA", "+966", emailCode, VerifiedMethod.email, "nora@example.com", "Nora", "Saleh", session, it)
        }
        assertEquals(ApiAuthRegister.Status.UsedMobile, usedMobile.status)
    }

    @Test
    fun withoutAServerTheCallReportsANetworkFailure() {
        // With the server stopped the connection fails, and the wrapper still calls back with
        // NetworkFail and a filled error instead of throwing.
        server.stop()
        val sent = call<ApiGetVerificationCode.ApiGetVerificationCodeResponse> {
            ApiGetVerificationCode.Start.getMobileCode(store, "598765432", "SA", "+966", it)
        }
        assertEquals(ServerStatus.NetworkFail, sent.status)
        assertNotNull(sent.error)
    }
}
