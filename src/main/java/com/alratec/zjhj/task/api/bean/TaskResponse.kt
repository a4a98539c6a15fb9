/*
 * Gson maps the task list answer onto these classes. Field names are the server's JSON keys
 * exactly as spelled, so renaming a field silently drops its value.
 */
package com.alratec.zjhj.task.api.bean

import com.alratec.zjhj.util.base.BaseResponse

class TaskResponse : BaseResponse() {
    var data: TaskBean? = null

    class TaskBean {
        var amount: String? = null
        /**
         * This is null, not empty, when the answer carries no task_lists key.
         */
        var task_lists: MutableList<TaskListsBean>? = null

        class TaskListsBean {
            var id = 0
            var type = 0
            var status = 0
            var task_name = ""
            var rewad = 0
            var limit_count = 0
            var recieve_counts = 0
            var limit_time = 0L
        }
    }
}
