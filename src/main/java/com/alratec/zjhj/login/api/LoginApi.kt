/*
 * Retrofit endpoints for user info, login and several gold rewards, each returning an RxJava
 * Single; the reward ones answer with GoldBaseResponse.
 */
package com.alratec.zjhj.login.api

import com.alratec.zjhj.login.api.bean.UserInfoResponse
import com.alratec.zjhj.short_play.api.bean.GetShortPlayRewardRequest
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface LoginApi {
    @GET("user/info")
    fun userInfo(): Single<UserInfoResponse>

    @POST("user/newUserReward")
    fun getNewUserReward(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<GoldBaseResponse>

    @POST("user/wxLogin")
    fun wxLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<UserInfoResponse>

    @POST("reward/box")
    fun getBoxReward(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<GoldBaseResponse>

    @GET("reward/shortPlayHb")
    fun showShortPlayHb(): Single<GoldBaseResponse>

    /**
     * Takes a typed body instead of a map.
     */
    @POST("reward/shortPlayHb")
    fun getShortPlayHbReward(@Body body: GetShortPlayRewardRequest): Single<GoldBaseResponse>
}
