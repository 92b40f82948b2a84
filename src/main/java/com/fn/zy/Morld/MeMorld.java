package com.fn.zy.Morld;

/**
 * The answer to NetworkConnectionsUtils.me, read by Gson.
 */
public class MeMorld {
    public int code;
    public String msg;
    public MeperMorld data;
}
