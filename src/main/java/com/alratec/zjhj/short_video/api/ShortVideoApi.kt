/*
 * Retrofit calls for the wallet and the circle red packet on the short-video page: each GET
 * fetches the reward's info and each POST claims it, all answering with GoldBaseResponse.
 */
package com.alratec.zjhj.short_video.api

import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ShortVideoApi {
    @GET("reward/wallet")
    fun showGoldInfo(): Single<GoldBaseResponse>

    @POST("reward/wallet")
    fun getWalletReward(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<GoldBaseResponse>

    @GET("reward/circle")
    fun showCircleInfo(): Single<GoldBaseResponse>

    @POST("reward/circle")
    fun getCircleReward(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<GoldBaseResponse>
}
