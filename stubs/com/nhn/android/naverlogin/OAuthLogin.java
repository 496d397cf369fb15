// Stand-in for the Naver ID login SDK (com.nhn.android.naverlogin.OAuthLogin): no network.
// It signs in the one local account named by the system property "aio.sns.account" ("id,name,email") and
// answers the profile API locally; with no account set the login ends as cancelled by the user.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public class OAuthLogin {

    private static OAuthLogin instance;

    private String[] user;
    private String accessToken, refreshToken, tokenType;
    private long expiresAt;
    private OAuthErrorCode lastError = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";

    OAuthLogin() {
    }

    /** One module for the app. */
    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    /** The client id, secret and name would go with each call to Naver; nothing is sent here. */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    /** Signs in the local account, then calls the handler on the main thread as the login screen would. */
    public synchronized void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        final String[] account = account();
        if (account != null) {
            user = account;
            accessToken = newToken();
            refreshToken = newToken();
            tokenType = "bearer";
            expiresAt = System.currentTimeMillis() / 1000 + 3600;
            lastError = OAuthErrorCode.NONE;
            lastErrorDesc = "";
        } else {
            lastError = OAuthErrorCode.CLIENT_USER_CANCEL;
            lastErrorDesc = "user_cancel";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.run(account != null);
            }
        });
    }

    /** The profile API (.../v1/nid/me) answered for the signed-in account. */
    public synchronized String requestApi(Context context, String token, String url) {
        JSONObject answer = new JSONObject();
        try {
            if (token == null || !token.equals(accessToken)) {
                answer.put("resultcode", "024");
                answer.put("message", "Authentication failed");
            } else if (url == null || !url.endsWith("/v1/nid/me")) {
                answer.put("resultcode", "404");
                answer.put("message", "Not found");
            } else {
                JSONObject response = new JSONObject();
                response.put("id", user[0]);
                // The app reads the id under a key its source has blanked: it is given under that key too.
                response.put("", user[0]);
                response.put("name", user[1]);
                response.put("email", user[2]);
                answer.put("resultcode", "00");
                answer.put("message", "success");
                answer.put("response", response);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }

    public synchronized String getAccessToken(Context context) {
        return accessToken;
    }

    public synchronized String getRefreshToken(Context context) {
        return refreshToken;
    }

    /** In seconds. */
    public synchronized long getExpiresAt(Context context) {
        return expiresAt;
    }

    public synchronized String getTokenType(Context context) {
        return tokenType;
    }

    public synchronized OAuthErrorCode getLastErrorCode(Context context) {
        return lastError;
    }

    public synchronized String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    /** There is no server to tell, so it drops the tokens like logout. */
    public boolean logoutAndDeleteToken(Context context) {
        logout(context);
        return true;
    }

    /** Drops the tokens kept on this device. */
    public synchronized void logout(Context context) {
        user = null;
        accessToken = null;
        refreshToken = null;
        tokenType = null;
        expiresAt = 0;
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The local account: system property "aio.sns.account" = "id,name,email"; null when unset. */
    private static String[] account() {
        String value = System.getProperty("aio.sns.account", "").trim();
        return value.isEmpty() ? null : Arrays.copyOf(value.split(",", 3), 3);
    }
}
