/*
 * Retrofit endpoint that sends a GET for the banner path, relative to baseUrl, with a fixed
 * authorization header and returns AdPirate.
 */
package com.VelteVia.DRAMeXchar.interfaces

import com.VelteVia.DRAMeXchar.model.AdPirate

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface PirateService {
    companion object {
        const val baseUrl = "https://banner.example/"
    }

    @Headers("X-Authorization: <API_KEY>")
    @GET("api/app-banner/")
    fun fetchData(): Call<AdPirate>
}
