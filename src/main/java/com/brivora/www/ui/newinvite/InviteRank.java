/*
 * Data holder for one row of the invite ranking. Every field is a string, reached only through its
 * getter and setter, with no other logic.
 */
package com.brivora.www.ui.newinvite;

/** 邀请排行的一行 */
public class InviteRank {
    private String logo;
    private String num;
    private String head_img;
    private String nickname;
    /**
     * The commission total stays a string, so any sum or sort on it needs parsing first.
     */
    private String commission_sum;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommission_sum() {
        return commission_sum;
    }

    public void setCommission_sum(String commission_sum) {
        this.commission_sum = commission_sum;
    }
}
