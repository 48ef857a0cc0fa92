package com.miravo.ui.onboarding.howtouse

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Returns the fragment's arguments Bundle when invoked. If no arguments were set, it throws an
 * IllegalStateException that names the fragment.
 */
class HowToUseFragmentSpecialNavArgs1(private val fragment:Fragment):()->Bundle{
    override fun invoke(): Bundle {
        val arguments=fragment.arguments
        if (arguments==null){
            throw IllegalStateException("Fragment "+ fragment +" has null arguments")
        }else{
            return arguments
        }
    }
}
