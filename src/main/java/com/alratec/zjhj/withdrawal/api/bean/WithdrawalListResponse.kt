/*
 * Gson maps the withdrawal amount list and the address map. isSelect is @Transient, so Gson
 * neither reads nor writes it, and it lives only for the list's highlight.
 */
package com.alratec.zjhj.withdrawal.api.bean

import com.alratec.zjhj.util.base.BaseResponse

class WithdrawalListResponse : BaseResponse() {
    var data: WithdrawalListBean? = null

    class WithdrawalListBean {
        /**
         * This is null, not empty, when the answer has no golden_list.
         */
        var golden_list: MutableList<GoldenListBean>? = null

        class GoldenListBean {
            var id = 0
            var amount = ""
            var limit_golen = 0
            var remain_times = 0
            @Transient
            var isSelect = false
        }
    }
}

class UrlResponse : BaseResponse() {
    var data: Map<String, String>? = null
}
