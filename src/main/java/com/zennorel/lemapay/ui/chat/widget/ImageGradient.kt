/*
 * Picks one of ten gradient backgrounds by index: each call loads all ten drawables from the
 * context's resources into a fresh map keyed 0 to 9 and returns the entry for position.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.zennorel.lemapay.R
import java.util.HashMap

class ImageGradient {
    companion object {
        /**
         * position must lie in 0..9, since getValue throws NoSuchElementException for any other
         * key, so 10 or -1 fails instead of wrapping around. For example, index 2 returns the pink
         * gradient and 6 the dark blue one.
         */
        fun setLinearGradient(context: Context, position: Int): Drawable {
            val drawableBlue = context.resources.getDrawable(R.drawable.shape_gradient_blue)
            val drawableGreen = context.resources.getDrawable(R.drawable.shape_gradient_green)//绿色
            val drawablePink = context.resources.getDrawable(R.drawable.shape_gradient_pink)//桃色
            val drawableWathetBlue = context.resources.getDrawable(R.drawable.shape_gradient_wathet_blue)
            val drawablePurple = context.resources.getDrawable(R.drawable.shape_gradient_purple)//紫色
            val drawablePeach = context.resources.getDrawable(R.drawable.shape_gradient_peach)
            val drawableDarkBlur = context.resources.getDrawable(R.drawable.shape_gradient_dark_blue)//藏青色
            val drawableBrown = context.resources.getDrawable(R.drawable.shape_gradient_brown)
            val drawableYellow = context.resources.getDrawable(R.drawable.shape_gradient_yellow)
            val drawableAquaGreen = context.resources.getDrawable(R.drawable.shape_gradient_aqua_green)
            val map = HashMap<Int, Drawable>()
            map[0] = drawableBlue
            map[1] = drawableGreen
            map[2] = drawablePink
            map[3] = drawableWathetBlue
            map[4] = drawablePurple
            map[5] = drawablePeach
            map[6] = drawableDarkBlur
            map[7] = drawableBrown
            map[8] = drawableYellow
            map[9] = drawableAquaGreen
            return map.getValue(position)
        }
    }
}
