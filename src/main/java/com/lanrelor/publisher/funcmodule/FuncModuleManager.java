/*
 * A single UserModule, shared by the whole process, keeps the logged-in user.
 */
package com.lanrelor.publisher.funcmodule;

import com.lanrelor.publisher.core.bean.UserAuthInfo;

public class FuncModuleManager {
    private static final UserModule userModule = new UserModule();

    public static UserModule getUserModule() {
        return userModule;
    }

    /** The logged-in user, or null. */
    public static class UserModule {
        /**
         * Null until setCurrentUser stores a user; passing null clears it again.
         */
        private UserAuthInfo currentUser;

        public UserAuthInfo getCurrentUser() {
            return currentUser;
        }

        public void setCurrentUser(UserAuthInfo currentUser) {
            this.currentUser = currentUser;
        }
    }
}
