/*
 * Request bodies for the short-play endpoints; each carries st, and every field starts as 0, false
 * or empty.
 */
package com.alratec.zjhj.short_play.api.bean

class RecordShortPlayRequest {
    var play_id = 0
    var play_name = ""
    var play_total_num = 0
    var play_num = 0
    var play_cover = ""
    var play_schedule = 0
    var st = ""
}

class ShortPlayInfoRequest {
    var play_id = 0
    var st = ""
}

class GetShortPlayRewardRequest {
    var st = ""
    var is_double = false
}
