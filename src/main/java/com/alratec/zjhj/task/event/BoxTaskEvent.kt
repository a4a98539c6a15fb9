package com.alratec.zjhj.task.event

/** The task list's 开宝箱: opens the box popup on the main screen. */
class BoxTaskEvent
