/*
 * Reads a category bar's two required colors from JSON; a missing or non-numeric color throws.
 */
package com.elmerio.model.appArchitecture

import org.json.JSONObject

class CategoryBar(val initialIndex:Number,
                  val selectedItemColor:Number, val unselectedItemColor:Number) {
    companion object{
        fun parse(args:JSONObject):CategoryBar{
            // The index always starts at 0, and no JSON key is read for it.
            val initialIndex: Number = 0
            val selectedItemColor = args.get("selected_item_color") as Number
            val unselectedItemColor = args.get("unselected_item_color") as Number
            return CategoryBar(initialIndex,selectedItemColor,unselectedItemColor)
        }
    }
}
