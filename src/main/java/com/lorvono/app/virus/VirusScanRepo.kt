package com.lorvono.app.virus

/** The risk items of the last scan; empty until a scan fills it. */
object VirusScanRepo {
    var scanList: MutableList<VirusItem>? = mutableListOf()
}
