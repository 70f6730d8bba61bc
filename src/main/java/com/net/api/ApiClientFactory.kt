/*
 * Retrofit setup for the app's backend. ApiResult wraps each reply's code, message and data,
 * ApiService declares the update-check and feedback POSTs, and getService builds a new Gson-backed
 * client on each call.
 */
package com.net.api

import com.gm.clear.flyingshadows.App
import com.gm.clear.flyingshadows.R
import com.model.bean.ConfigValueBean
import com.model.bean.UpdateRequestBean
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

class ApiResult<T> {
    var code = 0
    var msg: String? = null
    var data: T? = null
}

interface ApiService {
    @POST("api/config/getUpdate")
    suspend fun getUpdate(@Body bean: UpdateRequestBean): ApiResult<ConfigValueBean>

    /** Body: {"content": text}. */
    @POST("api/feedback")
    suspend fun feedback(@Body body: Map<String, String>): ApiResult<Any>
}

/** type is kept as the callers pass it; every type talks to the same server (R.string.api_base_url). */
class ApiClientFactory(val type: Int) {
    /**
     * Retrofit rejects a base URL that does not end in a slash, so the resource value needs one
     * for these relative paths.
     */
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(App.instance.getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
