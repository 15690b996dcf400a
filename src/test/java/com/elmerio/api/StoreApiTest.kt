package com.elmerio.api

import com.elmerio.api.auth.ApiAuthVerify
import com.elmerio.api.auth.ApiGetVerificationCode
import org.junit.After
import org.junit.Before
import storeapi.StoreApiServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Runs the Api* wrappers against a fresh stand-in server, which both base-URL settings point at.
 */
abstract class StoreApiTest {
    protected lateinit var server: StoreApiServer
    protected val store = "comic"
    protected val session = "guest-session"

    @Before
    fun startServer() {
        server = StoreApiServer().start()
        // Both base URLs point at the same server and are set before any call builds its request.
        System.setProperty("elmerio.api.url", server.url)
        System.setProperty("elmerio.api2.url", server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("elmerio.api.url")
        // Cleared so that no later test sees this server's URL.
        System.clearProperty("elmerio.api2.url")
    }

    /** Starts a wrapper call and waits for the one answer its callback gets. */
    protected fun <T> call(start: ((T) -> Unit) -> Unit): T {
        // Answers come on another thread. Each is wrapped in a list because the queue refuses
        // null, so a null answer still gets through.
        val answers = LinkedBlockingQueue<List<T>>()
        start { answers.put(listOf(it)) }
        // At most 20 s is waited. Only the first answer is taken, and single() unwraps it as it
        // came.
        return (answers.poll(20, TimeUnit.SECONDS) ?: throw AssertionError("no answer")).single()
    }

    /** Signs the store's customer in by e-mail and gives the token. */
    protected fun signIn(email: String = "sara@example.com"): String {
        call<ApiGetVerificationCode.ApiGetVerificationCodeResponse> { ApiGetVerificationCode.Start.getEmailCode(email, store, it) }
        return call<ApiAuthVerify.ApiAuthVerifyResponse> {
            ApiAuthVerify.Start.verifyEmailCode(store, email, server.sentCodes[email]!!, session, it)
        }.token!!
    }
}
