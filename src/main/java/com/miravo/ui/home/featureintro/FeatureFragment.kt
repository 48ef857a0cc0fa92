/*
 * Renders one page of a feature-introduction pager from a Parcelable step and two ints that
 * newInstance places in the arguments Bundle. When the view is created, the fragment fills in the
 * title and subtitle, sizes the bottom panel to a share of the screen height, shows the step's
 * asset as an image, a looping video or a GIF, and labels the buttons by the page's position.
 * Button taps and the measured container height go to a listener held in the companion object, so
 * every page reports to whichever listener the most recent newInstance call stored. A video player
 * is created only for video steps and is released in onDestroy.
 */
package com.miravo.ui.home.featureintro

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.miravo.R
import com.miravo.databinding.FragmentFeatureBinding
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.getScreenHeight
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideGifImageCallBack
import com.miravo.utils.setGlideUrlImage
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates

class FeatureFragment : BaseFragment() {
    private lateinit var binding: FragmentFeatureBinding

    private var playerManager: PlayerManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFeatureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        setOnClickListener()
    }

    private fun setOnClickListener() {
        // If there are no arguments, the position falls back to 0, so the page reports itself as
        // the first page.
        val position = arguments?.getInt(ARGS_POSITION) ?: 0
        binding.btnContinue.setOnClickListener {
            onButtonClickListener.onContinueClick(position)
        }
        binding.btnSkip.setOnClickListener {
            onButtonClickListener.onSkipClick(position)
        }
    }

    private fun setUpView() {
        val itemSize = arguments?.getInt(ARGS_ITEM_SIZE) ?: 0
        val itemPosition = arguments?.getInt(ARGS_POSITION) ?: 0
        // API 33 and later use the typed getParcelable, and older releases use the untyped
        // deprecated overload. Either call yields null when the key is absent, which leaves the
        // titles empty and shows no asset.
        val featureSteps: FeatureIntroFragment.FeatureSteps? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARGS_ITEM, FeatureIntroFragment.FeatureSteps::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelable(
                ARGS_ITEM
            )
        }

        binding.tvSubtitle.text = featureSteps?.subTitle
        binding.tvTitle.text = featureSteps?.title

        // Small screens get a 16sp title and a bottom panel at 60% of the screen height, and other
        // screens get 48%. For example, a 2000px screen gives 1200px or 960px. The new height is
        // applied by the requestLayout call at the end of this method.
        if (TheraBodyUtils.getDeviceScreenSize(requireActivity()) == TheraBodyUtils.WindowDeviceScreenSizeClass.SMALL) {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.bottomViewConstraint.layoutParams.height =
                (requireActivity().getScreenHeight() * 0.60).toInt()
        } else {
            binding.bottomViewConstraint.layoutParams.height =
                (requireActivity().getScreenHeight() * 0.48).toInt()
        }

        // A null step matches the else branch, so inside the named branches featureSteps is
        // smart-cast to non-null.
        when (featureSteps?.assetsType) {
            FeatureIntroFragment.AssetsType.IMAGE -> {
                binding.ivFeatureIntro.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.ivFeatureIntro.visibility = View.VISIBLE
                binding.ivFeatureIntro.setGlideUrlImage(url = featureSteps.assetsUrl)
            }

            FeatureIntroFragment.AssetsType.VIDEO -> {
                binding.videoPlayer.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the image view's space in the layout while the
                // video shows.
                binding.ivFeatureIntro.visibility = View.INVISIBLE
                setVideoPlayer(featureSteps.assetsUrl)
            }

            FeatureIntroFragment.AssetsType.GIF -> {

                setViewGravity(featureSteps.imgGravity)
                val placeHolderDrawable = ContextCompat.getDrawable(
                    requireContext(),
                    featureSteps.placeHolderImg
                )
                // If the placeholder resource cannot be resolved, the GIF is never requested, yet
                // the image view is still made visible below.
                if (placeHolderDrawable != null) {
                    binding.ivFeatureIntro.setGlideGifImageCallBack(
                        featureSteps.assetsUrl,
                        placeDrawable = placeHolderDrawable,
                        onLoadingFailed = {
                            binding.lytBGContainer.setBackgroundColorRes(R.color.surface_secondary)
                        }, onLoadingFinished = {
                            binding.lytBGContainer.setBackgroundColorRes(R.color.surface_secondary)
                        })
                }
                binding.ivFeatureIntro.visibility = View.VISIBLE
            }

            else -> {
            }
        }
        // Report the container height once it has been laid out
        binding.lytBGContainer.post {
            // The post runs after the layout pass, so the reported height is the measured one
            // rather than 0.
            onButtonClickListener.setIndicatorPosition(binding.lytBGContainer.height)
        }

        // The last-page check comes first, so with a single item, position 0 gets the finish label
        // and the skip button is hidden. With a size of 0, the last index is -1, so position 0
        // falls through to the first-page branch.
        if (itemPosition == itemSize - 1) {
            binding.btnContinue.text = getString(R.string.feature_intro_finish)
            binding.btnSkip.visibility = View.INVISIBLE
        } else if (itemPosition == 0) {
            binding.btnContinue.text = getString(R.string.feature_intro_learn_more)
            binding.btnSkip.text = getString(R.string.on_board_skip)
            binding.btnSkip.visibility = View.VISIBLE
        } else {
            binding.btnContinue.text = getString(R.string.sign_up_continue)
            binding.btnSkip.visibility = View.VISIBLE
            binding.btnSkip.text = getString(R.string.on_board_skip)
        }
        binding.rootConstraint.requestLayout()
    }

    private fun setViewGravity(imgGravity: Int) {
        val layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or imgGravity
        binding.ivFeatureIntro.layoutParams = layoutParams
    }

    private fun showHideProgressbar(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setVideoPlayer(assetsUrl: String) {

        // This runs only from the VIDEO branch, so playerManager stays null for image and GIF
        // steps.
        playerManager = PlayerManager(
            context = requireContext(),
        )

        playerManager?.config = PlayerConfig(
            playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ALL,
            onPlayerStateChanged = { showHideProgressbar(it == PlayerStates.LOADING) },
            onError = { _, _ -> })
        binding.videoPlayer.player = playerManager?.player
        // After layout, the current measured height is written back as a fixed value, which pins
        // the player's size before playback starts.
        binding.videoPlayer.post {
            binding.videoPlayer.layoutParams.height = binding.videoPlayer.height
            playerManager?.play(
                PlayerItemData(
                    trackUri = assetsUrl
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes this a no-op for pages that never created a player.
        playerManager?.release()
    }


    companion object {
        const val ARGS_POSITION = "item_position"
        const val ARGS_ITEM_SIZE = "item_size"
        const val ARGS_ITEM = "item"
        /**
         * This one listener is shared by all instances. Reading it before any newInstance call
         * throws UninitializedPropertyAccessException.
         */
        lateinit var onButtonClickListener: OnButtonClickListener
        fun newInstance(
            position: Int, size: Int, list: FeatureIntroFragment.FeatureSteps,
            onButtonClickListener: OnButtonClickListener
        ): FeatureFragment {
            val args = Bundle()
            args.putInt(ARGS_POSITION, position)
            args.putInt(ARGS_ITEM_SIZE, size)
            args.putParcelable(ARGS_ITEM, list)
            val fragment = FeatureFragment()
            fragment.arguments = args
            // Assigning here replaces the listener for pages that already exist as well as for the
            // new one.
            this.onButtonClickListener = onButtonClickListener
            return fragment
        }
    }

    interface OnButtonClickListener {
        fun onContinueClick(position: Int)
        fun onSkipClick(position: Int)
        /**
         * The caller receives the container height in pixels, despite the parameter's name.
         */
        fun setIndicatorPosition(position: Int)
    }
}
