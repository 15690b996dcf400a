/*
 * Reads an image's corner radius, height, width and background from JSON. Any key that is absent,
 * null or of the wrong type gets its AppConstants default, so a partly filled object still parses.
 */
package com.elmerio.model.appArchitecture

import org.json.JSONObject

class ImageStyle (val borderRadius: Int, val height: Int,
                  val width: Int, val bg:Number) {
    companion object{
        fun parse(args:JSONObject):ImageStyle{
            // Only values that org.json stores as Int pass the check, so a value like 12.5, or one
            // too large for Int, falls back to the default.
            val borderRadius = if (args.has("border_radius") && !args.isNull("border_radius") && args.get("border_radius") is Int)  args.getInt("border_radius") else AppConstants.defaultBorderRadius
            val height = if (args.has("height") && !args.isNull("height") && args.get("height") is Int)  args.getInt("height") else AppConstants.defaultHeight
            val width = if (args.has("width") && !args.isNull("width") && args.get("width") is Int)  args.getInt("width") else AppConstants.defaultWidth
            val bg = if (args.has("bg") && !args.isNull("bg") && args.get("bg") is Number) args.get("bg") as Number else AppConstants.defaultColor
            return ImageStyle(borderRadius,height,width,bg)
        }
    }
}
