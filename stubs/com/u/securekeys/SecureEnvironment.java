// Stand-in for the SecureKeys key store: it holds no keys, decodes nothing and answers "" for every key.
package com.u.securekeys;

public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    public static String getString(String key) {
        return "";
    }
}
