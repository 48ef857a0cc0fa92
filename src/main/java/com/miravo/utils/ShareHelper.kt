/*
 * Opens a system chooser to share text placed into a string resource and calls a listener once the
 * chooser returns. The result launcher is registered at construction, so a ShareHelper must be
 * created while the fragment is still initialising.
 */
package com.miravo.utils

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.miravo.R

class ShareHelper(fragment: Fragment) {

    var onShareSuccessListener: (() -> Unit)? = null
    var resultLauncher: ActivityResultLauncher<Intent>

    init {
        // The callback ignores the result code, so the listener fires on any return from the
        // chooser, cancelled or not.
        resultLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onShareSuccessListener?.invoke()
        }
    }

    fun shareHelper(activity: FragmentActivity?, text: String, onShareSuccessListener: () -> Unit) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // A null activity makes both the shared text and the chooser title null.
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity?.getString(R.string.ra_shared_program_url, text))
        val shareIntent2 = Intent.createChooser(shareIntent, activity?.getString(R.string.ra_share_routine))
        resultLauncher.launch(shareIntent2)
        // Stored after launch; the result callback runs later, so it still sees this listener.
        this.onShareSuccessListener = onShareSuccessListener
    }

}
