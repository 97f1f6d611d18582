/*
 * Records audio into files with random UUID names through the shared RecordMan recorder, kept as
 * one instance per process. prepareAudio creates the directory and file, points RecordMan at the
 * file, starts it and then notifies the listener. release stops recording but keeps the file,
 * while cancel stops it and also deletes the file. getVoiceLevel asks RecordMan only after a
 * prepare has succeeded.
 */
package com.zennorel.lemapay.ui.leservice.weight.record

import android.util.Log
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.util.record.RecordMan
import java.io.File
import java.io.IOException
import java.util.UUID

class AudioManager private constructor(dir: String) {

    interface AudioStageListener {
        fun wellPrepared()
    }

    var mListener: AudioStageListener? = null

    private var isPrepared = false
    private val mDirString: String = dir
    var currentFilePath: String? = null
        private set

    private fun generalFileName(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * 准备
     */
    fun prepareAudio() {
        // If setOutputFile or start throws, the exception is only printed: isPrepared stays false,
        // the listener is not called, and currentFilePath may already hold the path of the new
        // empty file.
        try {
            isPrepared = false
            val dir = File(mDirString)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val fileName = generalFileName()
            val file = File(dir, fileName)
            file.createNewFile()
            currentFilePath = file.absolutePath
            Log.d("charco", "currentFilePath = $currentFilePath")
            RecordMan.getInstance().setOutputFile(file)
            RecordMan.getInstance().start()
            isPrepared = true
            if (mListener != null) {
                mListener!!.wellPrepared()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun release() {
        RecordMan.getInstance().stop()
    }

    fun cancel() {
        release()
        // Clearing the path after deletion means a second cancel only stops the recorder.
        if (currentFilePath != null) {
            val file = File(currentFilePath!!)
            file.delete()
            currentFilePath = null
        }

    }

    fun getVoiceLevel(): Int {
        // Until a prepare has succeeded, this returns the fixed level 1 without asking RecordMan.
        return if (isPrepared) {
            RecordMan.getInstance().getVoiceLevel()
        } else 1
    }

    fun setOnAudioStageListener(listener: AudioStageListener) {
        mListener = listener
    }

    /**
     * Runs once, on the first construction, so RecordMan gets its context before any prepareAudio
     * call.
     */
    init {
        RecordMan.getInstance().setContext(UIUtil.getContext())
    }

    companion object {

        private var mInstance: AudioManager? = null

        /**
         * The dir argument is used only by the first call; later calls return the existing
         * instance with its original directory, whatever dir they pass.
         */
        fun getInstance(dir: String): AudioManager {
            if (mInstance == null) {
                synchronized(AudioManager::class.java) {
                    if (mInstance == null) {
                        mInstance = AudioManager(dir)
                    }
                }
            }
            return mInstance!!
        }
    }

}
