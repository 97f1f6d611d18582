package com.zennorel.lemapay.im.view.waveform

object WaveUtil {

    /**
     * Resamples the frames to items bars, each the average of the frames that fall on it. With
     * fewer frames than bars, frames repeat.
     */
    fun averageArray(frames: IntArray, items: Int): IntArray {
        val result = IntArray(items)
        if (frames.isEmpty()) return result
        for (i in 0 until items) {
            val start = i * frames.size / items
            val end = maxOf(start + 1, (i + 1) * frames.size / items)
            var sum = 0
            for (j in start until end) sum += frames[j]
            result[i] = sum / (end - start)
        }
        return result
    }
}
