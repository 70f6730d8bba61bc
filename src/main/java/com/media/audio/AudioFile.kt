package com.media.audio

/** size in bytes, updateTime in milliseconds. */
class AudioFile(val name: String, val path: String, val size: Long, val updateTime: Long, var isSelect: Boolean = false)
