/*
 * Carries unlock_num and play_num for one drama; both start at 0.
 */
package com.alratec.zjhj.short_play.api.bean

import com.alratec.zjhj.util.base.BaseResponse

class ShortPlayInfoResponse : BaseResponse() {
    var data: ShortPlayInfoBean? = null

    class ShortPlayInfoBean {
        var unlock_num = 0
        var play_num = 0
    }
}
