/*
 * Response of user/info and user/wxLogin, read field by field in MainViewModel.
 */
package com.alratec.zjhj.login.api.bean

import com.alratec.zjhj.util.base.BaseResponse

class UserInfoResponse : BaseResponse() {
    var data: UserInfoBean? = null

    class UserInfoBean {
        var golden = 0
        /**
         * Ignored by MainViewModel unless positive.
         */
        var gold_proportion = 0
        var wx_openid: String? = null
        var alipay_openid: String? = null
        var new_user = false
    }
}
