package com.lorvono.app.virus

/** One risk item found by a scan. */
data class VirusItem(val name: String)
