// Stand-in for the Kakao SDK v1: the ways a login may go.
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
