/*
 * The constructor fixes name, password and platform, and nothing changes them afterwards. id
 * starts at 0 and is the only field that a setter can change.
 */
package com.hy.five.httpModel;

/**
 * Account sent to the user server: name (phone or e-mail), password and login platform
 * ("phone" or "email"). A non-zero id travels as "userId".
 */
public class UserInfo {
    private int id;
    private String name;
    private String password;
    private String platform;

    public UserInfo(String name, String password, String platform) {
        this.name = name;
        this.password = password;
        this.platform = platform;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatform() {
        return platform;
    }
}
