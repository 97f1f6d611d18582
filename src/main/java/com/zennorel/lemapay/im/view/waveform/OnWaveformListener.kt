package com.zennorel.lemapay.im.view.waveform

/**
 * What a WaveformBar reports to the row that shows it.
 */
interface OnWaveformListener {
    fun onPlay()
    fun onPause()
    fun onProgressChanged(progress: Int)
    fun onLongClick()
}
