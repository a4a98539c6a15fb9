package com.alratec.zjhj.util.base;

/**
 * Every server answer: status 200 is success, any other status is a refusal whose message is shown.
 * responseName is set by the model that made the call, so the view model can tell answers apart.
 */
public class BaseResponse {
    public int status;
    public String message;
    public transient String responseName;
}
