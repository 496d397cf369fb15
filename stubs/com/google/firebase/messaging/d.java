// Stand-in for Firebase Cloud Messaging: RemoteMessage (obfuscated name d); a() is getData().
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class d {

    private final Map<String, String> data;

    public d(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** getData */
    public Map<String, String> a() {
        return data;
    }
}
