package com.fn.zy.Morld;

/**
 * The profile in MeMorld.data; role 0 is not certified, role 1 certified.
 */
public class MeperMorld {
    public int role;
    public String companyName;
    public String mobile;
}
