/*
 * Part of the stand-in for the Cue toast library (see com.fxn.cue.Cue): the kinds of toast, each
 * with its background and text colour.
 */
package com.fxn.cue.enums

enum class Type(val color: Int, val textColor: Int) {
    SUCCESS(0xFF2E7D32.toInt(), 0xFFFFFFFF.toInt()),
    DANGER(0xFFC62828.toInt(), 0xFFFFFFFF.toInt()),
    INFO(0xFF1565C0.toInt(), 0xFFFFFFFF.toInt()),
    WARNING(0xFFFFB300.toInt(), 0xFF212121.toInt())
}
