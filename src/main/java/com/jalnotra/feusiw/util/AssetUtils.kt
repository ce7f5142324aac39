/*
 * Reads one asset file completely as text. use closes the reader, and AssetManager.open throws
 * when the path does not exist.
 */
package com.jalnotra.feusiw.util

import com.jalnotra.feusiw.App

object AssetUtils {
    fun readAssetsFile(path: String): String =
        App.getInstance().assets.open(path).bufferedReader().use { it.readText() }
}
