package com.alratec.zjhj.short_play.bean

/** One episode in the episodes popup. */
class EpisodesBean {
    var index = 0
    var cover = ""
    var total = 0
    var title = ""
    var unLock = false
}
