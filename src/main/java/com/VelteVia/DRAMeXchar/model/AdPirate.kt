/*
 * Banner JSON read by a Moshi-generated adapter. Every property is non-null, so a missing key
 * fails parsing.
 */
package com.VelteVia.DRAMeXchar.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdPirate(
    @Json(name = "image") val image: String,
    @Json(name = "buttonText") val buttonText: String,
    @Json(name = "deepLink") val deepLink: String,
    @Json(name = "position") val position: Int
)
