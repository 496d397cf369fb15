// Stand-in for the Kakao SDK v1: LogoutResponseCallback (obfuscated name); d() is onCompleteLogout.
package com.kakao.usermgmt.b;

public abstract class a_2 {

    public abstract void d();
}
