// Stand-in for the Kakao SDK v1 user profile: the local account's id, nickname and e-mail.
package com.kakao.usermgmt.response.model;

public class UserProfile {

    private final long id;
    private final String nickname;
    private final String email;

    public UserProfile(long id, String nickname, String email) {
        this.id = id;
        this.nickname = nickname;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }
}
