/*
 * A plain holder whose fields default to null and 0. An unset severity or type therefore stays 0,
 * which is outside the ranges noted beside those fields.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * A feedback report as the feedback screen fills it in.
 */
public class FQAFeedbackBean {
    public String title;
    public String contact;
    public String content;
    public String app_version;
    public int severity;//严重程度 1..4
    public int type;//反馈类型 1..5
    public String os_type;
    public String device_model;
    public ArrayList<String> images;//已上传图片地址
}
