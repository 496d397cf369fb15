// Stand-in for the Kakao SDK v1: UserManagement; requestLogout closes the session, requestMe answers
// the local account of the open session (system property "aio.sns.account" = "id,name,email").
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

public class UserManagement {

    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    /** Closes the session, then tells the callback on the main thread. */
    public void requestLogout(final LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleteLogout();
            }
        });
    }

    /** The profile of the signed-in local account, on the main thread. */
    public void requestMe(final MeResponseCallback callback) {
        final boolean opened = Session.getCurrentSession().isOpened();
        final String[] account = System.getProperty("aio.sns.account", "").trim().split(",", -1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    callback.onSessionClosed(new ErrorResult("session closed"));
                } else if (account[0].isEmpty()) {
                    callback.onNotSignedUp();
                } else {
                    long id;
                    try {
                        id = Long.parseLong(account[0]);
                    } catch (NumberFormatException e) {
                        id = account[0].hashCode() & 0xffffffffL;
                    }
                    callback.onSuccess(new UserProfile(id, account.length > 1 ? account[1] : "",
                            account.length > 2 ? account[2] : ""));
                }
            }
        });
    }
}
