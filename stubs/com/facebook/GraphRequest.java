// Stand-in for the Facebook SDK's GraphRequest: no network. The "me" request is answered on this device for the
// one local account named by the system property "aio.sns.account" ("id,name,email"), with the fields asked for
// (the e-mail only where the login was granted the "email" permission).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** executeAsync: the answer goes to the callback on the main thread. */
    public void j() {
        final JSONObject me = me();
        final GraphResponse response = new GraphResponse(me, me == null ? "Invalid OAuth access token." : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, response);
                }
            }
        });
    }

    private JSONObject me() {
        String value = System.getProperty("aio.sns.account", "").trim();
        if (value.isEmpty() || accessToken == null) {
            return null;
        }
        String[] user = Arrays.copyOf(value.split(",", 3), 3);
        if (!user[0].equals(accessToken.getUserId())) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (field.trim().equals("id")) {
                    object.put("id", user[0]);
                    // The app reads the id under a key its source has blanked: it is given under that key too.
                    object.put("", user[0]);
                } else if (field.trim().equals("name")) {
                    object.put("name", user[1]);
                } else if (field.trim().equals("email") && accessToken.getPermissions().contains("email")) {
                    object.put("email", user[2]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
