/*
 * Each function is a Retrofit call that returns an RxJava Single, resolved against the single base
 * address RetrofitApi builds. Callers run these calls through its request extension, which picks
 * the thread and routes the status. POST bodies are maps sent as JSON, built by encryptionRequest
 * with the st token plus the call's own fields.
 */
package com.alratec.zjhj.task.api

import com.alratec.zjhj.login.api.bean.UserInfoResponse
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.task.api.bean.AlipayTaskResponse
import com.alratec.zjhj.task.api.bean.AlipayWithdrawalResponse
import com.alratec.zjhj.task.api.bean.TaskResponse
import com.alratec.zjhj.util.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface TaskApi {
    @GET("task/list")
    fun taskList(): Single<TaskResponse>

    @POST("task/reward")
    fun getTask(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<GoldBaseResponse>

    @GET("task/alipayList")
    fun alipayTaskList(): Single<AlipayTaskResponse>

    @POST("task/alipayTask")
    fun getAlipayTask(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<AlipayWithdrawalResponse>

    /**
     * The answer is user info; MakeMoneyModel keeps its alipay_openid before it withdraws.
     */
    @POST("user/alipayLogin")
    fun alipayLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<UserInfoResponse>

    @POST("task/alipayWithdrawal")
    fun alipayWithdrawal(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<BaseResponse>
}
