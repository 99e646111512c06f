package com.evtadex.android.dao;

/**
 * Row of USER: the local owner that dive logs (DB_OWNER_ID) and devices (USER_ID) point at.
 */
public class User {

    private Long id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
