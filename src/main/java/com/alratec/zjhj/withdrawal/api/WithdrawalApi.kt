/*
 * Retrofit declarations for the withdrawal amounts, the WeChat withdrawal, the address map and
 * account cancellation. wxWithdrawal answers with a GoldBaseResponse, whose data carries the gold
 * spent and the amount.
 */
package com.alratec.zjhj.withdrawal.api

import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.withdrawal.api.bean.UrlResponse
import com.alratec.zjhj.withdrawal.api.bean.WithdrawalListResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface WithdrawalApi {
    @GET("withdraw/list")
    fun withdrawList(): Single<WithdrawalListResponse>

    @POST("withdraw/wx")
    fun wxWithdrawal(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<GoldBaseResponse>

    @GET("config/urls")
    fun getSetUrls(): Single<UrlResponse>

    @POST("user/cancel")
    fun cancelAccount(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<BaseResponse>
}
