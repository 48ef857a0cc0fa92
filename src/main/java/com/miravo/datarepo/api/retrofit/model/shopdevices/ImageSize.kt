/*
 * Two display sizes for shop images, each carrying its label string.
 */
package com.miravo.datarepo.api.retrofit.model.shopdevices

enum class ImageSize(val value: String) {
    LARGE("Large"),
    SMALL("Small")
}
