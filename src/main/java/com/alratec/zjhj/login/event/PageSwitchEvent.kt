package com.alratec.zjhj.login.event

/** Asks the main screen to show the page (tab) at index. */
class PageSwitchEvent(val index: Int)
