package com.alratec.zjhj.short_video.api.bean

import com.alratec.zjhj.util.base.BaseResponse

class GoldBaseResponse : BaseResponse() {
    var data: ShowGoldBean? = null

    /** golden: the reward's gold; amount: the next withdrawal in yuan; limit_golden: gold still missing for it. */
    class ShowGoldBean {
        var golden = 0
        var amount = ""
        var limit_golden = 0
    }
}
