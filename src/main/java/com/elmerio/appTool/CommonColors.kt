/*
 * Holds opaque ARGB colour ints written as negative hex; for example, -0xcccccd equals 0xFF333333.
 */
package com.elmerio.appTool

object CommonColors {

    const val WHITE = -0x1
    const val BLACK_333 = -0xcccccd
    const val RED = -0xaaea9
    const val GREEN = -0xbe4aab

    const val GRAY_D3 = -0x222223
    const val GRAY_F63 = -0x9c9c9d
    const val GRAY_F8 = -0x70708
    const val GRAY_F888 = -0x777778
    const val LIGHT_GRAY = -0x2c2c2d

}
