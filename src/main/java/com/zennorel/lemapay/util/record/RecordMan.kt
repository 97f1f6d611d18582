package com.zennorel.lemapay.util.record

import android.content.Context
import android.media.MediaRecorder
import java.io.File
import kotlin.math.log10

/**
 * The one voice recorder: AMR from the microphone into the file set before start().
 */
class RecordMan private constructor() {
    companion object {
        private val recordMan by lazy { RecordMan() }
        fun getInstance(): RecordMan = recordMan
    }

    private var context: Context? = null
    private var outputFile: File? = null
    private var recorder: MediaRecorder? = null

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun setOutputFile(file: File) {
        outputFile = file
    }

    fun start() {
        stop()
        recorder = MediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(outputFile!!.absolutePath)
                prepare()
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }
    }

    fun stop() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop right after start has no data; the file stays as it is
            }
            it.release()
        }
        recorder = null
    }

    /**
     * Loudness since the last call in decibels (0 when silent, about 90 at full scale).
     */
    fun getVoiceLevel(): Int {
        val amplitude = recorder?.maxAmplitude ?: 0
        return if (amplitude > 1) (20 * log10(amplitude.toDouble())).toInt() else 0
    }
}
