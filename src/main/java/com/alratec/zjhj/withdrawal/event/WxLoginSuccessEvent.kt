package com.alratec.zjhj.withdrawal.event

/** WeChat is bound: UserInfoEntity.sWxOpenid is set. */
class WxLoginSuccessEvent
