/*
 * Builds a message through its builder, turns it into bytes and parses them back. It expects an
 * equal message with identical bytes, and expects a message that differs in one setter's value to
 * compare unequal.
 */
package com.google.android.datatransport.cct.a

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ZzbTest {

    @Test
    fun aBuiltMessageSurvivesSerializingAndParsing() {
        val message = zzb.zzb().toBuilder()
            .zza(29).zze("sdk").zzf("model").zzg("hardware").zzc("device")
            .zza("product").zzd("locale").zzb("country")
            .build()

        val bytes = message.toByteArray()
        val parsed = zzb.zzd().parseFrom(bytes)

        assertEquals(message, parsed)
        assertArrayEquals(bytes, parsed.toByteArray())
        assertNotEquals(message, message.toBuilder().zzd("other").build())
    }
}
