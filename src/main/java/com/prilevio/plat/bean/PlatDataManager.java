/*
 * Process-wide holder of the signed-in user's id and token. getInstanse lazily makes one instance
 * under the class lock, and setUserData replaces the immutable UserData pair as a whole.
 */
package com.prilevio.plat.bean;

public class PlatDataManager {
    private static PlatDataManager instance;
    /**
     * Starts as a pair of nulls, so before any setUserData the holder is non-null but its token is
     * null.
     */
    private UserData userData = new UserData(null, null);

    public static synchronized PlatDataManager getInstanse() {
        if (instance == null) {
            instance = new PlatDataManager();
        }
        return instance;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public static class UserData {
        private final String userId;
        private final String token;

        public UserData(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
