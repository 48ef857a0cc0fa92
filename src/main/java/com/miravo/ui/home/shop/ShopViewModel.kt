/*
 * Returns a new LiveData on every call and has ShopRepo fill it inside a coroutine on the Default
 * dispatcher, so the repository call stays off the main thread and is cancelled with the view
 * model.
 */
package com.miravo.ui.home.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.ShopRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopViewItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShopViewModel : ViewModel() {
    fun getAllShopProductList(isForceUpdate: Boolean = false): MutableLiveData<LiveDataResult<List<ShopViewItem>>> {
        val result = MutableLiveData<LiveDataResult<List<ShopViewItem>>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                ShopRepo.getAllShopProductList(result, isForceUpdate)
            }
        }

        // Returned at once and empty until the repo sets a value, so callers must observe it
        // rather than read it.
        return result
    }
}
