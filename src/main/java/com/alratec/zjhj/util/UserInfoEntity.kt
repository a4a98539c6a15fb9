package com.alratec.zjhj.util

import androidx.lifecycle.MutableLiveData

/** The signed-in user's gold and bound accounts, as the server last gave them. */
object UserInfoEntity {
    val sGoldLive = MutableLiveData<Int>()
    var sWxOpenid: String? = null
    var sAlipayOpenid: String? = null
}
