/*
 * Reads an amount sent as a string in hundredths together with a currency string, and formats them
 * only when both are present.
 */
package com.elmerio.model

import com.elmerio.accessories.formatPrice
import com.elmerio.accessories.isNumeric
import org.json.JSONObject

class Price(
    jsonObject: JSONObject
) {
    /**
     * Dividing by 100 turns "1999" into 19.99; a string that isNumeric rejects becomes 0.0, not
     * null.
     */
    val amount: Double? = if (jsonObject.has("amount") && !jsonObject.isNull("amount") && jsonObject["amount"] is String) jsonObject.getString("amount").run {
        if (this.isNumeric()) this.toDouble() / 100 else 0.0
    } else null

    val currency = if (jsonObject.has("currency") && !jsonObject.isNull("currency") && jsonObject["currency"] is String) jsonObject.getString("currency") else null

    internal fun formatWithCheck(): String = if (currency == null || amount == null) "" else amount.formatPrice(currency)
}
