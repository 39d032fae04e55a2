/*
 * Shows one animated vector drawable and switches between a regular and a reverse animation,
 * keeping track of the current side in isReversed. The init block loads both drawables from layout
 * attributes. morph then picks the drawable for the requested direction, shows it, starts it when
 * animating, and flips isReversed.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.telvinor.android.ui.R

class ReversableAVDImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
  private var avdRegular: AnimatedVectorDrawableCompat? = null
  private var avdReverse: AnimatedVectorDrawableCompat? = null

  var isReversed: Boolean = false
    private set

 var isAnimated: Boolean = false
    private set

  init {
    context.theme?.obtainStyledAttributes(
        attrs,
        R.styleable.ReversableAVDImageView,
        0, 0)?.apply {
      try {
        // A missing attribute gives -1, so each drawable stays null unless it is set in XML. Only
        // the regular one becomes the initial image.
        getResourceId(R.styleable.ReversableAVDImageView_avd_regular, -1).apply {
          if (this != -1) {
            avdRegular = AnimatedVectorDrawableCompat.create(context, this)
            setImageDrawable(avdRegular)
          }
        }

        getResourceId(R.styleable.ReversableAVDImageView_avd_reverse, -1).apply {
          if (this != -1) {
            avdReverse = AnimatedVectorDrawableCompat.create(context, this)
          }
        }
      } finally {
        recycle()
      }
    }
  }

  @JvmOverloads fun morph(reverse: Boolean,
                          animate: Boolean = true) {
    // Asking for the side already shown does nothing, so repeated calls never restart an
    // animation.
    if (reverse == isReversed) {
      return
    }

    (if (reverse) {
      // Going to reversed plays avdRegular and going back plays avdReverse. Without animation, the
      // other drawable is shown unstarted instead.
      if (animate) avdRegular else avdReverse
    } else {
      if (animate) avdReverse else avdRegular
    }).apply {
      setImageDrawable(this)

      if (animate && this != null) {
        start()
      }

      // The flag flips even when the chosen drawable is null.
      isReversed = !isReversed
    }
  }

  fun morph() {
    morph(!isReversed)
  }
}
