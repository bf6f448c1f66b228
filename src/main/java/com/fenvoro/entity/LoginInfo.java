/*
 * Holds the logged-in user's data as a lazily built static instance backed by a cached JSON
 * string. SaveCache stores the raw response and clears the instance, so the next GetInstance
 * parses the cache with LoginInfoPaser and keeps the result only when getResultSuccess is true.
 * setInstance swaps the in-memory copy without touching the cache.
 */
package com.fenvoro.entity;

import android.text.TextUtils;

import com.fenvoro.common.CacheManager;
import com.fenvoro.responseparser.LoginInfoPaser;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginInfo implements Serializable {
    private static final long serialVersionUID = -5742723577424038108L;

    private static LoginInfo instance = null;

    public static void setInstance(LoginInfo sInstance) {
        instance = sInstance;
    }

    public static void SaveCache(String strResult) {
        CacheManager.setStringValue(CacheManager.LOGIN_INFO, strResult);
        instance = null;
    }

    public static LoginInfo GetInstance() {
        if (instance == null) {
            String userInfo = CacheManager.getStringValue(CacheManager.LOGIN_INFO, null);
            if (TextUtils.isEmpty(userInfo)) {
                // No cached string means there is no stored login, so callers must handle a null
                // result.
                return null;
            }
            LoginInfoPaser paser = new LoginInfoPaser();

            try {
                paser.parse(new JSONObject(userInfo), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When this is false the instance stays null, so this call returns null and the next
            // call reads and parses the cache again.
            if (paser.getResultSuccess())
                instance = paser.getResulte();
        }
        return instance;
    }

    public String name;
    public String originalName;
    public String idCard;
    public String originalIdCard;
    public String mobile;
    public String invitationCode;
    public String parentInvitationCode;
    public String originalMobile;
    public String clientId; // 客户ID
    public String token;
    public String userImgUrl;
    public int experienceGold;
    public String noviceMark;
    public int cardNum;
}
