/*
 * Hosts a StyledPlayerView with a caption toggle icon and a progress bar, and shows an ExoPlayer
 * that the caller owns. Calling enableSubtitleSupport styles the subtitles and wires the icon.
 * Each tap flips the boolean stored under "close_caption_state", calls the listener, then syncs
 * subtitle visibility and the icon from PlayerManager.isGlobalCCPreferenceEnabled.
 */
package com.miravo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.miravo.R
import com.miravo.databinding.ViewPreRoutinePlayerBinding
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.utils.toPx
import com.miravo.widget.playerManager.PlayerManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.StyledPlayerView

class PreRoutinePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The no-op default lets a caption tap call the listener even if none was ever set.
     */
    private var onCCStateChanged: ((isEnabled: Boolean) -> Unit) = { }
    private var binding: ViewPreRoutinePlayerBinding
    private val exoVideoPlayerView: StyledPlayerView
        get() = binding.exoVideoPlayer

    init {
        // attachToRoot is false, so the root joins this FrameLayout only through the addView call
        // below.
        binding = ViewPreRoutinePlayerBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            false
        )
        addView(binding.root)
        // Width is fixed, and the height follows the video's aspect ratio.
        exoVideoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    }

    fun setPlayerToView(exoPlayer: ExoPlayer?) {
        // Passing null detaches any current player from the view.
        binding.exoVideoPlayer.player = exoPlayer
    }

    fun setOnCCToggledListener(onCCStateChanged: ((isEnabled: Boolean) -> Unit)) {
        this.onCCStateChanged = onCCStateChanged
    }

    fun setCaptionVisibility(isShow: Boolean) {
        if (isShow) {
            binding.imgCaption.visibility = VISIBLE
            // Showing the icon also syncs subtitles and icon with the preference; hiding it leaves
            // subtitleView visibility as it was.
            setCaptionState()
        } else {
            binding.imgCaption.visibility = GONE
        }
    }


    /**
     * Without this call, the subtitle style is not applied and tapping the caption icon does
     * nothing.
     */
    fun enableSubtitleSupport() {
        setSubtitleSRTStyle()
        setOnCaptionClick()
    }

    fun showHideProgressbar(isVisible: Boolean){
        binding.progressBar.visibility = if (isVisible) VISIBLE else GONE
    }
    private fun setSubtitleSRTStyle() {
        // Embedded styles and font sizes are ignored so the caption style and fixed size below
        // apply to every cue.
        binding.exoVideoPlayer.subtitleView?.setApplyEmbeddedStyles(false)
        binding.exoVideoPlayer.subtitleView?.setApplyEmbeddedFontSizes(false)
        binding.exoVideoPlayer.subtitleView?.setStyle(
            CaptionStyleCompat(
                Color.WHITE,
                ContextCompat.getColor(context, R.color.black_semi),
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                Color.TRANSPARENT,
                null,
            )
        )
        binding.exoVideoPlayer.subtitleView?.setPadding(36.toPx().toInt(), 0, 36.toPx().toInt(), 0)
        binding.exoVideoPlayer.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, 8F)
    }

    private fun setOnCaptionClick() {
        binding.imgCaption.setOnClickListener {
            if (PlayerManager.isGlobalCCPreferenceEnabled) {
                // commit = true writes synchronously, so the value is stored before the listener
                // runs.
                PrefManager.preferences.edit(commit = true) { this.putBoolean("close_caption_state", false) }
                onCCStateChanged(false)
            } else {
                PrefManager.preferences.edit(commit = true) { this.putBoolean("close_caption_state", true) }
                onCCStateChanged(true)
            }
            // Runs after the listener, so the icon and subtitles reflect the global flag as it
            // stands at that point.
            setCaptionState()
        }
    }

    private fun setCaptionState() {
        with(binding.exoVideoPlayer) {
            if (PlayerManager.isGlobalCCPreferenceEnabled) {
                this.subtitleView?.visibility = VISIBLE
                setCaptionLineVisibility(true)
            } else {
                this.subtitleView?.visibility = GONE
                setCaptionLineVisibility(false)
            }
        }
    }

    /**
     * True shows the caption-on icon and false the caption-off icon; nothing else changes.
     */
    private fun setCaptionLineVisibility(isShow: Boolean) {
        if (isShow) {
            binding.imgCaption.setImageResource(R.drawable.ic_player_caption_on)
        } else {
            binding.imgCaption.setImageResource(R.drawable.ic_player_caption_off)
        }
    }
}
