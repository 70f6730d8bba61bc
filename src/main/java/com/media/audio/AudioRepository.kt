/*
 * Reads and deletes device audio through MediaStore, holding the application context rather than
 * the caller's.
 */
package com.media.audio

import android.content.Context
import android.provider.MediaStore
import java.io.File

/** Holds no state of its own, so each call of getInstance gets a fresh one. */
class AudioRepository private constructor(private val context: Context) {

    /**
     * Queries MediaStore on every read, so each access returns a new list; if the query returns
     * null the list is empty.
     */
    val musics: MutableList<AudioFile>
        get() {
            val list = mutableListOf<AudioFile>()
            val columns = arrayOf(
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED
            )
            context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)?.use {
                // DATE_MODIFIED is in seconds.
                while (it.moveToNext()) list.add(AudioFile(it.getString(0), it.getString(1), it.getLong(2), it.getLong(3) * 1000))
            }
            return list
        }

    fun deleteAudio(file: AudioFile): Boolean {
        // The result of delete is ignored; success is judged at the end by whether the file still
        // exists.
        File(file.path).delete()
        context.contentResolver.delete(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", arrayOf(file.path)
        )
        return !File(file.path).exists()
    }

    companion object {
        fun getInstance(context: Context) = AudioRepository(context.applicationContext)
    }
}
