package com.zenrimex.cloud;

/** Whether a request was accepted, and the cookie its answer will carry. */
public class JCResult {
    public boolean succ;
    public int cookie;

    public JCResult(boolean succ, int cookie) {
        this.succ = succ;
        this.cookie = cookie;
    }
}
