/*
 * Distinct codes that tell activity results and permission answers apart.
 */
package com.norbevia.app.presentation.util.misc

object RequestCodes {
    const val PICK_IMAGE = 101
    const val TAKE_PHOTO = 102
    const val TAKE_VIDEO = 103
    const val PERMISSION_STORAGE = 104
}
