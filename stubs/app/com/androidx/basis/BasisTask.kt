// Stand-in for the remote ad-switch service: every switch answers on.
package com.androidx.basis

object BasisTask {
    fun exeTaskEventResultBoolen(any: Any?, id: Int) = true

    fun isTotalWOnoff() = true

    fun isInsideLOnoff() = true
}
