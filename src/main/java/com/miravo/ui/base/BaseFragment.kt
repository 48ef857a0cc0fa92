/*
 * Base fragment that forwards screen helpers to its host activity, adds guarded navigation and
 * staggered entry animations, and hides any CustomSnackBar whenever the NavController changes
 * destination. The destination listener is attached in onCreate and detached in onDestroy from the
 * same stored controller, so the fragment must be inside a NavHostFragment from creation onward.
 * The loading, nav-bar, network, bottom-navigation and home helpers use safe casts and do nothing
 * when the activity is not of the expected type. The build-constant and snackbar helpers cast
 * directly and require a BaseActivity host.
 */
package com.miravo.ui.base

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import com.miravo.ui.HomeActivity
import com.miravo.ui.MainActivity
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar

open class BaseFragment : Fragment() {
    /**
     * Highest delayPos animated so far. -1 means none yet, so position 0 is the first that animate
     * will run; setting it back to -1 lets every position animate again.
     */
    var lastAnimationPos = -1

    /**
     * The controller the listener was added to, stored so onDestroy removes the listener from that
     * same controller. It is null before onCreate and after onDestroy.
     */
    private var listenedNavController: NavController? = null
    private val destinationChangedListener =
        NavController.OnDestinationChangedListener { _, _, _ ->
            CustomSnackBar.hide()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnDestinationChangedListener()
    }

    fun showLoading(msg: String = "") {
        (activity as? BaseActivity)?.showLoading(msg)
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun setUpNavigationBarTheme(
        isDarkIcons: Boolean = true,
        customColor: Int? = null,
        isAnimated: Boolean = true,
    ) {
        (activity as? BaseActivity)?.setUpNavigationBarTheme(isDarkIcons, customColor, isAnimated)
    }

    /**
     * we may want null value, if could not find the activity
     * */
    fun isNetworkConnected(): Boolean? {
        // Returns null when the fragment is detached or the activity is not a BaseActivity, so
        // callers can tell an unknown state from a false result.
        return (activity as? BaseActivity)?.isNetworkConnected()
    }

    fun isShowBottomNavigation(isShow: Boolean = false) {
        (activity as? HomeActivity)?.isShowBottomNavigation(isShow)
    }

    fun navigateToHome(withTransitionAnimation: Boolean = true) {
        (activity as? MainActivity)?.navigateToHome(withTransitionAnimation)
    }

    fun isChinaBuild() = (activity as BaseActivity).isChinaBuild()
    fun getAppName() = (activity as BaseActivity).getAppName()

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so a keyboard opened on this screen is closed before the next one
        // takes over.
        KeyboardUtils.hideKeyboard(requireActivity())
    }


    @Deprecated("From now we will use separate function for warning, message and error", ReplaceWith("showSnackBarErrorMessage()","showSnackBarWarningMessage()" , "showSnackBarInfoMessage()"))
    fun showSnackbarMessage(message: String?, isError: Boolean) {
        (activity as BaseActivity).showSnackbarMessage(message, isError)
    }

    fun showSnackBarErrorMessage(
        message : String,
        bottomPadding : Int = 40.toPx().toInt(),
        bottomMargin : Int = 0.toPx().toInt()
    ) {
        (activity as BaseActivity).showSnackBarErrorMessage(message = message, bottomPadding = bottomPadding, bottomMargin = bottomMargin)
    }

    fun showSnackBarWarningMessage(
        message : String,
        bottomPadding : Int = 40.toPx().toInt(),
        bottomMargin : Int = 0.toPx().toInt()
    ) {
        (activity as BaseActivity).showSnackBarWarningMessage(message = message, bottomPadding = bottomPadding, bottomMargin = bottomMargin)
    }

    fun showSnackBarInfoMessage(
        message : String,
        bottomPadding : Int = 40.toPx().toInt(),
        bottomMargin : Int = 0.toPx().toInt()
    ) {
        (activity as BaseActivity).showSnackBarInfoMessage(message = message, bottomPadding = bottomPadding, bottomMargin = bottomMargin)
    }

    fun navigateHandle(destination: NavDirections, extras: FragmentNavigator.Extras): Unit? {
        val navController = findNavController()
        // Navigates only when the current destination has an action with destination.actionId, and
        // then returns Unit. It returns null and does nothing when there is no current destination
        // or no such action, for example when the controller has already moved to another
        // destination.
        return navController.currentDestination?.getAction(destination.actionId)
            ?.let { navController.navigate(destination, extras) }
    }

    fun navigateHandle(destination: NavDirections): Unit? {
        val navController = findNavController()
        return navController.currentDestination?.getAction(destination.actionId)
            ?.let { navController.navigate(destination) }
    }

    fun animate(
        view: View,
        delayPos: Int,
        animationID: Int,
        delayMultiplier : Int = 100,
        duration : Long = 600,
        onComplete: () -> Unit = {}
    ) {
        // Animates only positions above the last one animated. For example, calls with delayPos 0,
        // 1 and 2 all run, and a later call with 1 is skipped. With the defaults, delayPos 3
        // starts after 300 ms and runs for 600 ms.
        if (lastAnimationPos < delayPos) {
            // Any failure while loading or starting the animation is swallowed. In that case
            // onComplete never runs and lastAnimationPos keeps its old value, so the same position
            // can be tried again.
            kotlin.runCatching {
                val fadeAnim = AnimationUtils.loadAnimation(
                    context,
                    animationID
                ).apply {
                    startOffset = (delayMultiplier * delayPos).toLong()
                    this.duration = duration
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {}

                        override fun onAnimationEnd(p0: Animation?) {
                            onComplete()
                        }

                        override fun onAnimationRepeat(p0: Animation?) {}

                    })
                }
                view.startAnimation(fadeAnim)
                lastAnimationPos = delayPos
            }
        }
    }

    /**
     * True only in RESUMED; a started but paused fragment counts as not visible.
     */
    fun isFragmentVisible() = lifecycle.currentState == Lifecycle.State.RESUMED

    private fun setOnDestinationChangedListener() {
        // findNavController throws if this fragment is not inside a NavHostFragment, so such
        // fragments fail here in onCreate.
        listenedNavController = findNavController().also {
            it.addOnDestinationChangedListener(destinationChangedListener)
        }
    }

    override fun onDestroy() {
        // The listener is removed from the stored controller rather than looked up again, and the
        // reference is cleared so it is not kept past destruction.
        listenedNavController?.removeOnDestinationChangedListener(destinationChangedListener)
        listenedNavController = null
        super.onDestroy()
    }

}
