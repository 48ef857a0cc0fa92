package com.miravo.datarepo

import androidx.lifecycle.MutableLiveData
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.shopdevices.ImageSize
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopDeviceItem
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopHeader
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopViewItem
import com.miravo.manager.localisation.LocaleManager
import com.miravo.utils.toString
import java.util.Calendar

object ShopRepo {

    /**
     * In-memory cache of the last response. It is null until the first fetch and again after
     * clearShopCache().
     */
    private var shopProductResponse: MutableList<ShopDeviceItem>? = null

    /**
     * To get the current locale of user.
     * @returns the CMS language code of the current locale.
     */
    private val locale get() = LocaleManager.getCurrentLocale().cmsLanguageCode

    /**
     * To get the shop device list.
     * @returns the list of [ShopViewItem].
     */
    val shopDeviceList @JvmName("shopDeviceList") get() = getShopDeviceList()

    fun getShopDeviceList(): List<ShopViewItem> {
        return getShopProductListFromResponse(shopProductResponse)
    }

    /**
     * To get all the shop product for shop fragment.
     * @param observer the live data observer to post data and get response.
     */
    suspend fun getAllShopProductList(
        observer: MutableLiveData<LiveDataResult<List<ShopViewItem>>>,
        isForceUpdate: Boolean = false
    ) {
        // With no default device, an empty model id is used both for the cache check and for the
        // request.
        val currentDeviceId = DeviceRepo.getLastKnowDefaultDevice()?.details?.deviceModelId ?: ""
        // The cache is reused only if its first item lists the current device model. A forced
        // update or a change of default device always refetches.
        if (isForceUpdate || shopProductResponse?.firstOrNull()?.shopSupportedDevices?.contains(
                currentDeviceId
            ) != true
        ) {

            // Loading is posted only when the network is hit. Cache hits go straight to Success.
            observer.postValue(LiveDataResult.Loading())

            val request = RetrofitManager.retrofitService.getAllShopProductList(
                localeID = locale,
                device_date = Calendar.getInstance().time.toString("yyyy-MM-dd HH:mm:ss"),
                current_country = UserDetailRepo.getUserPreferenceDetail().current_country ?: "",
                primary_device = currentDeviceId,
            )
            val response = RetrofitManager.executeRequest(request)

            // convert response to shop view items
            if (response.data.isNullOrEmpty().not()) {
                val responseData = response.data.orEmpty().toMutableList()
                shopProductResponse = responseData
                observer.postValue(LiveDataResult.Success(getShopProductListFromResponse(responseData)))
            } else {
                // On an empty or failed response, a placeholder item that lists only the current
                // device is cached. Later non-forced calls for the same device then skip the
                // network until forced or cleared.
                val supportedDevice = ShopDeviceItem()
                supportedDevice.shopSupportedDevices.add(currentDeviceId)
                shopProductResponse = mutableListOf(supportedDevice)
                observer.postValue(LiveDataResult.Error(response.message))
            }

        } else {
            observer.postValue(LiveDataResult.Success(getShopProductListFromResponse(shopProductResponse)))
        }
    }

    /**
     * To create a shop view item's list from the shop response.
     * @param shopDeviceList the shop device items.
     * @return the list of [ShopViewItem].
     */
    private fun getShopProductListFromResponse(shopDeviceList: List<ShopDeviceItem>?): List<ShopViewItem> {
        // Output order for each item is every LARGE group (header, then its products), then every
        // SMALL group. Sizes are matched case-insensitively, and groups of any other size are
        // dropped.
        val shopViewItems = mutableListOf<ShopViewItem>()
        shopDeviceList?.forEach { shopDeviceItem ->
            shopDeviceItem.productGroup?.let { product ->

                // Add large product groups to the header.
                val largeProductGroups = product.filter {
                    it.itemSize.lowercase() == ImageSize.LARGE.value.lowercase()
                }

                largeProductGroups.forEach {
                    shopViewItems.add(
                        ShopHeader(
                            it.title,
                            it.description,
                            ImageSize.LARGE
                        )
                    )

                    // Add large product groups to the products, images height will be set on it.
                    it.products?.forEach { product ->
                        product.imageSize = ImageSize.LARGE
                    }
                    shopViewItems.addAll(it.products.orEmpty())
                }

                // Add small product groups to the header.
                val longProductGroups = product.filter {
                    it.itemSize.lowercase() == ImageSize.SMALL.value.lowercase()
                }

                longProductGroups.forEach {
                    shopViewItems.add(
                        ShopHeader(
                            it.title,
                            it.description,
                            ImageSize.SMALL
                        )
                    )

                    // Add small product groups to the products, images height will be set on it.
                    it.products?.forEach { product ->
                        product.imageSize = ImageSize.SMALL
                    }
                    shopViewItems.addAll(it.products.orEmpty())
                }
            }
        }
        return shopViewItems
    }

    /**
     * The next getAllShopProductList call will always fetch from the network.
     */
    fun clearShopCache() {
        shopProductResponse = null
    }
}
