/*
 * Holds app configuration and update data decoded from the backend: version and download fields, a
 * host list, agreement and privacy text, a popup, and a style config with center-menu entries.
 * Public fields let a JSON mapper fill the object directly. The getters return the fields
 * unchanged, except share_info, which falls back to AppConfig's welcome message, and the
 * center-menu list, which is created empty on first read. The three nested types are inner
 * classes, so constructing one in code needs an enclosing AppInfoBean instance.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

import app.media.parse.AppConfig;

public class AppInfoBean {
    public String last_version;//新版本号
    public int os_type;//系统类型
    public String down_url;//下新地址
    public String content;//新版内容
    public String bundleid;
    /**
     * May be null when the payload has no host key; getHost returns it as is, with no empty-list
     * default.
     */
    public ArrayList<String> host;//域名列表
    public int versionCode;//当前版本
    /**
     * Stored as an int; this class gives its values no meaning of its own.
     */
    public int force_update;
    public String app_name;
    public String signature;
    public String share_info;//分享内容
    public String log_url;//地址
    public String umeng_key;
    public String videoNotice;//视频播放公告
    public String agreement;
    public String privacy;
    /**
     * Both nested beans stay null unless the payload includes them, and neither getter creates a
     * default, so check styleConfig before reaching its menu list.
     */
    public AppInfoPopupBean appPopup;
    public AppInfoStyleConfigBean styleConfig;

    public String getLog_url() {
        return log_url;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public int getOs_type() {
        return os_type;
    }

    public void setOs_type(int os_type) {
        this.os_type = os_type;
    }

    public AppInfoStyleConfigBean getStyleConfig() {
        return styleConfig;
    }

    public void setStyleConfig(AppInfoStyleConfigBean styleConfig) {
        this.styleConfig = styleConfig;
    }

    public String getAgreement() {
        return agreement;
    }

    public AppInfoPopupBean getAppPopup() {
        return appPopup;
    }

    public void setAppPopup(AppInfoPopupBean appPopup) {
        this.appPopup = appPopup;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getVideoNotice() {
        return videoNotice;
    }

    public void setVideoNotice(String videoNotice) {
        this.videoNotice = videoNotice;
    }

    public String getUmeng_key() {
        return umeng_key;
    }

    public void setUmeng_key(String umeng_key) {
        this.umeng_key = umeng_key;
    }

    public String getShare_info() {
        // When share_info is null, the welcome message from AppConfig is copied into the field, so
        // later calls return that stored text even if the config changes. setShare_info(null)
        // brings the fallback back on the next read, while an empty string is returned as is.
        if (share_info == null) share_info = AppConfig.Companion.getWelcomeMessage();
        return share_info;
    }

    public void setShare_info(String share_info) {
        this.share_info = share_info;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public ArrayList<String> getHost() {
        return host;
    }

    public void setHost(ArrayList<String> host) {
        this.host = host;
    }

    public String getBundleid() {
        return bundleid;
    }

    public void setBundleid(String bundleid) {
        this.bundleid = bundleid;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Holds popup content, button text, target page code and position; status is an int, while
     * status_text and position_text are separate string fields kept beside status and position.
     */
    public class AppInfoPopupBean {
        public String page_code_text;
        public String content;
        public int status;
        public String button_text;
        public String page_code;
        public String position;
        public String title;
        public String status_text;
        public String position_text;

        public String getPage_code_text() {
            return page_code_text;
        }

        public void setPage_code_text(String page_code_text) {
            this.page_code_text = page_code_text;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getPage_code() {
            return page_code;
        }

        public void setPage_code(String page_code) {
            this.page_code = page_code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getPosition_text() {
            return position_text;
        }

        public void setPosition_text(String position_text) {
            this.position_text = position_text;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * Wraps the center-menu list. The getter replaces a null list with a new empty one and stores
     * it, so callers can iterate without a null check, and entries they add stay in this object.
     */
    public class AppInfoStyleConfigBean {
        public ArrayList<AppInfoConfigCenterMenuBean> app_center_menu_list;

        public ArrayList<AppInfoConfigCenterMenuBean> getApp_center_menu_list() {
            if (app_center_menu_list == null) app_center_menu_list = new ArrayList<>();
            return app_center_menu_list;
        }

        public void setApp_center_menu_list(ArrayList<AppInfoConfigCenterMenuBean> app_center_menu_list) {
            this.app_center_menu_list = app_center_menu_list;
        }
    }

    /**
     * One center-menu entry; show_arrow is a String rather than a boolean, and nothing here
     * converts it.
     */
    public class AppInfoConfigCenterMenuBean {
        public String key;
        public String show_arrow;
        public String title;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getShow_arrow() {
            return show_arrow;
        }

        public void setShow_arrow(String show_arrow) {
            this.show_arrow = show_arrow;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
