/*
 * Empty marker interface that lets shop rows such as ShopHeader share one list type.
 */
package com.miravo.datarepo.api.retrofit.model.shopdevices

interface ShopViewItem
