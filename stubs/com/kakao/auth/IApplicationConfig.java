// Stand-in for the Kakao SDK v1: the application context an adapter hands the SDK.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {

    Context getApplicationContext();
}
