/*
 * Copies pixels; Android's version wraps the Bitmap.
 */
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import java.awt.image.BufferedImage

/** Stand-in for the Android-only Bitmap.asImageBitmap: copies the pixels into a desktop ImageBitmap. */
fun Bitmap.asImageBitmap(): ImageBitmap {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        .apply { setRGB(0, 0, width, height, pixels, 0, width) }
        .toComposeImageBitmap()
}
