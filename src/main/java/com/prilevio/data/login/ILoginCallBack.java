/*
 * Callback contract through which a login's outcome is handed back.
 */
package com.prilevio.data.login;

/** Gets the signed-in user's id and token, or nulls when login failed. */
public interface ILoginCallBack {
    void onLoginResult(String userId, String token);
}
