/*
 * A plain mutable holder for one request's outcome: result code, error code, task id and decoded
 * data. Each field stays 0 or null until its setter is called.
 */
package com.tencent.qqmusic.innovation.network.response;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;

/**
 * The result handed to OnResultListener.onSuccess: code 0 with the decoded data, or a non-zero
 * code with an error code (NetworkConfig.CODE_*).
 */
public class CommonResponse {
    private int code;
    private int errorCode;
    private int taskId;
    private BaseInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public BaseInfo getData() {
        return data;
    }

    public void setData(BaseInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString. BaseInfo does not override it, so a subclass
        // without an override shows the default class@hash form.
        return "CommonResponse{code=" + code + ", errorCode=" + errorCode + ", taskId=" + taskId + ", data=" + data + "}";
    }
}
