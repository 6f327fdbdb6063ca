/*
 * is_review starts at 0 and the strings start null, so a reply without a key keeps that default.
 */
package com.valritix.mediacorelib.bean;

/**
 * The logged-in user (login reply, stored by CommonInfo), also the body of the invitation-code
 * request.
 */
public class UserBean {
    public String invitation_code;//邀请码
    public int is_review;//是否审核环境
    public String ad_channel;//广告渠道
    public String city_name;//城市
}
