/*
 * Builds the HTTP client and the Retrofit service used to fetch the banner; callers pass the
 * client from createOkHttpClient into createRetrofit.
 */
package com.VelteVia.DRAMeXchar.utils

import com.VelteVia.DRAMeXchar.constant.Constant
import com.VelteVia.DRAMeXchar.interfaces.PirateService
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit client for the splash banner (PirateService).
 */
object AdNetWorkManager {

    fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    /**
     * Service paths resolve against Constant.URL_BANNER_BASE, and responses are parsed as JSON by
     * Moshi with no custom adapters.
     */
    fun createRetrofit(client: OkHttpClient): PirateService {
        return Retrofit.Builder()
            .baseUrl(Constant.URL_BANNER_BASE)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
            .create(PirateService::class.java)
    }
}
