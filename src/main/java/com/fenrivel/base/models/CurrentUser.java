/*
 * Session state lives in the static shared instance: login sets token and user id, logout nulls
 * both, and isAuthenticated checks only the token.
 */
package com.fenrivel.base.models;

public class CurrentUser extends User {

    public static CurrentUser shared = new CurrentUser();

    private String token;
    private String userId;

    public void login(String uid, String t){
        token = t;
        userId = uid;
    }

    public void logout(){
        token = null;
        userId = null;
    }

    public boolean isAuthenticated(){
        return token != null;
    }

    public String getToken(){
        return token;
    }

    public String getUserId(){
        return userId;
    }
}
