package com.brivora.www.ui.newinvite;

// PLACEHOLDER until issue 14 writes this class.
public class InviteRank {
    public String getLogo() {
        return null;
    }
    public String getHead_img() {
        return null;
    }
    public String getNum() {
        return null;
    }
    public String getNickname() {
        return null;
    }
    public String getCommission_sum() {
        return null;
    }
}
