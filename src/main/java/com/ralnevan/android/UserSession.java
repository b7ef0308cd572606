package com.ralnevan.android;

/**
 * The signed-in user. Sign-in is a platform service that is not part of this code, so no user is
 * ever signed in here.
 */
public final class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * @return The signed-in user's id, or null when nobody is signed in.
     */
    public String getUserId() {
        // Always null, so every caller must handle the signed-out case.
        return null;
    }
}
