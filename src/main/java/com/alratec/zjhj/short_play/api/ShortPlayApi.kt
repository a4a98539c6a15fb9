/*
 * Retrofit calls that report watching of a drama to the server; both answer with a bare
 * BaseResponse.
 */
package com.alratec.zjhj.short_play.api

import com.alratec.zjhj.short_play.api.bean.RecordShortPlayRequest
import com.alratec.zjhj.short_play.api.bean.ShortPlayInfoRequest
import com.alratec.zjhj.util.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ShortPlayApi {
    @POST("shortPlay/record")
    fun recordShortPlay(@Body body: RecordShortPlayRequest): Single<BaseResponse>

    /**
     * Needs only the drama id and st.
     */
    @POST("shortPlay/complete")
    fun shortPlayComplete(@Body body: ShortPlayInfoRequest): Single<BaseResponse>
}
