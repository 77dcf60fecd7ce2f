/*
 * Wraps a single MyUserInfo under private_info, with no other state or behaviour.
 */
package com.meldenix.model.me;

public class MyUserInfoBean  {
    private MyUserInfo private_info;

    public MyUserInfo getPrivate_info() {
        return private_info;
    }

    public void setPrivate_info(MyUserInfo private_info) {
        this.private_info = private_info;
    }
}
