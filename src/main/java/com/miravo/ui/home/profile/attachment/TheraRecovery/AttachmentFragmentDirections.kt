/*
 * Builds the navigation action from the attachment screen to the get-start screen. It carries a
 * single showBack flag, which defaults to true.
 */
package com.miravo.ui.home.profile.attachment.TheraRecovery

import android.os.Bundle

import androidx.navigation.NavDirections

import com.miravo.R

class AttachmentFragmentDirections private constructor() {
    /**
     * This type is private, so callers only get it as NavDirections from the factory below. Being
     * a data class, two instances are equal when their showBack values match.
     */
    private data class ActionAttachmentToNewGenGetStartFragment(
            val showBack: Boolean = true
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_attachment_to_NewGenGetStartFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("showBack", this.showBack)
                return result
            }
    }

    companion object {
        /**
         * AttachmentFragment calls this with no argument, so showBack is always true from that
         * screen.
         */
        fun actionAttachmentToNewGenGetStartFragment(showBack: Boolean = true): NavDirections =
                ActionAttachmentToNewGenGetStartFragment(showBack)
    }
}
