// Stand-in for the ad service's SDK: no ad is shown, each callback runs at once and a native
// container stays empty.
package com.ads.ext

import android.app.Activity
import android.view.ViewGroup

fun loadReward(activity: Activity, block: () -> Unit) = block()

fun loadInter(activity: Activity, block: () -> Unit) = block()

fun loadFull(activity: Activity, block: () -> Unit) = block()

fun loadGGNative(activity: Activity, container: ViewGroup, type: Int = 0) {}

fun Activity.loadGGNative(container: ViewGroup) {}
