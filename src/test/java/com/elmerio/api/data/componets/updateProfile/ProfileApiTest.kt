/*
 * Checks that profile changes persist by reading the profile back after each one. A name change
 * and a picture upload go through updateProfile. An e-mail change needs a code sent to the new
 * address: the wrong code is refused, the right one is accepted, and the new address can then sign
 * in.
 */
package com.elmerio.api.data.componets.updateProfile

import com.elmerio.api.StoreApiTest
import com.elmerio.api.data.ApiGetUserProfile
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.enums.VerifiedMethod
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.io.File
import java.net.URL

class ProfileApiTest : StoreApiTest() {

    /**
     * The !! makes the test fail at this point if the server returns no user.
     */
    private fun profile(token: String) =
        call<ApiGetUserProfile.ApiGetUserProfileResponse> { ApiGetUserProfile.Start.fetchProfile(store, token, it) }.user!!

    @Test
    fun theNameAndThePictureAreUpdated() {
        val token = signIn()
        // Null picture name and file send only the new names.
        val named = call<ServerResponse<ServerStatus?>> { ApiUpdateProfile.Start.updateProfile(token, store, "Sarah", "Aly", null, null, it) }
        assertEquals(ServerStatus.Success, named.status)
        assertEquals("Sarah", profile(token).fName)

        // A four-byte temporary file is enough to check that the upload arrives unchanged;
        // deleteOnExit removes it when the JVM ends.
        val picture = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)); deleteOnExit() }
        val pictured = call<ServerResponse<ServerStatus?>> { ApiUpdateProfile.Start.updateProfile(token, store, null, null, picture.name, picture, it) }
        assertEquals(ServerStatus.Success, pictured.status)
        val avatar = profile(token).avatar
        assertNotNull(avatar)
        // The avatar is a URL the server serves, and downloading it must return exactly the bytes
        // uploaded.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), URL(avatar).readBytes())
    }

    @Test
    fun aNewEmailIsConfirmedWithItsCode() {
        val token = signIn()
        // The phone arguments are null because only the e-mail is changing.
        val sent = call<ServerResponse<ServerStatus>> {
            ApiGetVerificationCodeToUpdateProfile.Start.getVerificationCodeToUpdateProfile(token, store, VerifiedMethod.email, null, null, "sarah@example.com", it)
        }
        assertEquals(ServerStatus.Success, sent.status)
        val confirm = { code: String ->
            call<ServerResponse<ServerStatus>> {
                ApiConfirmVerificationCodeToUpdateProfile.Start.confirmVerificationCodeToUpdateProfile(token, store, VerifiedMethod.email, code, null, null, "sarah@example.com", it)
            }.status
        }
        val code = server.sentCodes["sarah@example.com"]!!
        // The wrong code always differs from the real one, and the server refuses it.
        assertEquals(ServerStatus.UnSuccess, confirm(if (code == "0000") "1111" else "0000"))
        assertEquals(ServerStatus.Success, confirm(code))
        // Signing in with the new address succeeds only if the confirmed change was stored.
        assertNotNull(signIn("sarah@example.com"))
    }
}
