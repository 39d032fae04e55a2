/*
 * One-line extensions that override the pending activity transition. Each name reads exit then
 * enter, but the arguments are passed enter first, exit second.
 */
package com.telvinor.android.ui.activity

import android.app.Activity
import com.telvinor.android.ui.R

fun Activity.transitionExitSlideDownEnterFromScrim() {
    overridePendingTransition(R.anim.anim_from_scrim, R.anim.anim_slide_out_down)
}

fun Activity.transitionExitSlideDownEnterSlideLeft() {
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_down)
}

fun Activity.transitionExitSlideLeftEnterSlideLeft() {
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
}

fun Activity.transitionExitSlideRightEnterSlideRight() {
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
}

fun Activity.transitionExitToScrimEnterSlideUp() {
    overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_to_scrim)
}
