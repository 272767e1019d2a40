/*
 * Starts OfflineYggdrasilServer for one account and calls it over HTTP. It checks the same public
 * key at the root and at /status, and a profile lookup that returns only known names with dashes
 * removed. It verifies a hasJoined textures property against that key with SHA1withRSA, and checks
 * that hasJoined for an unknown name answers 204.
 */
package com.soldezo.tropimonlauncher.game.account.offline

import com.soldezo.tropimonlauncher.game.account.Account
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OfflineYggdrasilServerTest {
    private fun json(response: String) = Json.parseToJsonElement(response)

    @Test
    fun answersMetadataProfilesAndSignedHasJoined() = runBlocking {
        val server = OfflineYggdrasilServer(listOf(Account("u", username = "Steve", profileId = "1234-abcd")))
        // start() returns the port the server listens on.
        val base = "http://127.0.0.1:${server.start()}"
        val client = HttpClient(CIO)
        try {
            val root = json(client.get("$base/").bodyAsText()).jsonObject
            val pem = root["signaturePublickey"]!!.jsonPrimitive.content
            assertEquals("Offline", root["meta"]!!.jsonObject["serverName"]!!.jsonPrimitive.content)
            assertEquals(pem, json(client.get("$base/status").bodyAsText()).jsonObject["signaturePublickey"]!!.jsonPrimitive.content)

            // Of the two names sent, only Steve is known, so one profile comes back.
            val profiles = json(client.post("$base/api/profiles/minecraft") { setBody("[\"Steve\",\"Alex\"]") }.bodyAsText()).jsonArray
            assertEquals(1, profiles.size)
            // The id is the profileId with dashes removed: "1234-abcd" becomes "1234abcd".
            assertEquals("1234abcd", profiles[0].jsonObject["id"]!!.jsonPrimitive.content)

            val joined = json(client.get("$base/sessionserver/session/minecraft/hasJoined?username=Steve&serverId=x").bodyAsText()).jsonObject
            val textures = joined["properties"]!!.jsonArray[0].jsonObject
            // The PEM header and footer lines are dropped, and the MIME-decoded body is read as an
            // X.509 RSA public key.
            val key = KeyFactory.getInstance("RSA").generatePublic(
                X509EncodedKeySpec(Base64.getMimeDecoder().decode(pem.lines().filter { !it.startsWith("-----") }.joinToString("")))
            )
            val verifier = Signature.getInstance("SHA1withRSA").apply {
                initVerify(key)
                // The signature covers the exact bytes of the textures value string. It is decoded
                // from standard Base64 before verifying.
                update(textures["value"]!!.jsonPrimitive.content.toByteArray())
            }
            assertTrue(verifier.verify(Base64.getDecoder().decode(textures["signature"]!!.jsonPrimitive.content)))

            val unknown: HttpResponse = client.get("$base/sessionserver/session/minecraft/hasJoined?username=Alex&serverId=x")
            assertEquals(204, unknown.status.value)
        } finally {
            // These calls run in finally, so the client is closed and the server stopped even when
            // an assertion fails.
            client.close()
            server.stop()
        }
    }
}
