/*
 * Gson maps the sign-in list answer and the sign-in withdrawal answer onto these classes. Each
 * field name is the JSON key, and the default values stay when a key is absent.
 */
package com.alratec.zjhj.task.api.bean

import com.alratec.zjhj.util.base.BaseResponse

class AlipayTaskResponse : BaseResponse() {
    var data: AlipayTaskBean? = null

    class AlipayTaskBean {
        /**
         * The list starts empty rather than null, so an adapter can take it as is.
         */
        var list: MutableList<DayBean> = mutableListOf()
        var is_show = false
    }

    /** status: 0 still to come, 1 today's to take, 2 taken. */
    class DayBean {
        var day = 0
        var amount = ""
        var status = 0
    }
}

class AlipayWithdrawalResponse : BaseResponse() {
    var data: AlipayWithdrawalBean? = null

    class AlipayWithdrawalBean {
        var today = 0
        var amount = ""
        var withdraw_id = 0
    }
}
