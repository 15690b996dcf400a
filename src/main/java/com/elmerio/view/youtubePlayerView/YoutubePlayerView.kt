/*
 * Wraps a YouTube player in a FrameLayout so callers add one view; the player gets full width, a
 * height from getSizeInDP(220f), and a listener that loads a fixed video once ready.
 */
package com.elmerio.view.youtubePlayerView

import android.content.Context
import android.widget.FrameLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP

class YoutubePlayerView(context: Context) : FrameLayout(context) {

	private val playerView = YouTubePlayerView(context).apply {

		layoutParams = Dimension.getLLayoutParams(
			widthType = LayoutParamsType.FILL,
			height = getSizeInDP(220f)
		)

		// Starts the fixed video from the beginning once the player is ready
		addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

			override fun onReady(youTubePlayer: YouTubePlayer) {
				// The second argument is the start position in seconds.
				youTubePlayer.loadVideo("yIjfkYKKW54", 0f)
			}

		})

	}

	/**
	 * Must stay below the playerView declaration, since Kotlin runs initializers in declaration
	 * order.
	 */
	init { addView(playerView) }
}
