/*
 * Builds the navigation action to the add-garment screen. It puts selectedDeviceId and
 * navigationFlow (default 0) into the argument Bundle under those same key names. Callers get the
 * action only through the companion factory, because the constructor and the action class are
 * private.
 */
package com.miravo.ui.home.recoveryair.garment.select

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class RAGarmentSelectFragmentDirections private constructor() {
    private data class ActionToRAGarmentAddFragment(
        val selectedDeviceId: String,
        val navigationFlow: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_rAGarmentAddFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("selectedDeviceId", this.selectedDeviceId)
                result.putInt("navigationFlow", this.navigationFlow)
                return result
            }
    }

    companion object {
        public fun actionToRAGarmentAddFragment(selectedDeviceId: String, navigationFlow: Int = 0):
                NavDirections = ActionToRAGarmentAddFragment(selectedDeviceId, navigationFlow)
    }
}
