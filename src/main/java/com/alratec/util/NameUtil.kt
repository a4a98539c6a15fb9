package com.alratec.util

import kotlin.random.Random

object NameUtil {
    private val first = listOf("快乐", "追风", "星光", "甜甜", "小小", "阳光", "开心", "安静")
    private val second = listOf("追剧人", "看客", "小鱼", "兔子", "书生", "少年", "猫咪", "大侠")

    /** A random nickname such as 星光兔子123. */
    fun getNickName(): String = first.random() + second.random() + Random.nextInt(100, 1000)

    /** A random 8-digit user id that does not start with 0. */
    fun getStringRandom(): String = Random.nextInt(10000000, 100000000).toString()
}
