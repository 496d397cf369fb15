// Stand-in for Glide's RequestManager: load(String) starts a request for an image URL.
package com.bumptech.glide;

public class RequestManager {

    public DrawableTypeRequest<String> load(String url) {
        return new DrawableTypeRequest<String>(url);
    }
}
