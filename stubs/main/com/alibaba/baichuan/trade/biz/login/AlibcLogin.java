// Stand-in for Baichuan's AlibcLogin (Taobao sign-in). There is no Taobao here: showLogin fails
// unless a test has given a session (with an openId) with giveSession; the session then stays signed in
// until reset.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin login = new AlibcLogin();
    private Session session = new Session(null, null, null);
    private Session given;

    public static AlibcLogin getInstance() {
        return login;
    }

    /** Test hook: the next showLogin signs in with this session. */
    public void giveSession(Session session) {
        given = session;
    }

    /** Test hook: signed out, no session given. */
    public void reset() {
        session = new Session(null, null, null);
        given = null;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Session s = given;
        given = null;
        if (s == null || s.openId == null) {
            callback.onFailure(10003, "用户取消登录");
        } else {
            session = s;
            callback.onSuccess(0);
        }
    }

    public Session getSession() {
        return session;
    }

    public static class Session {
        public final String openId;
        public final String nick;
        public final String avatarUrl;

        public Session(String openId, String nick, String avatarUrl) {
            this.openId = openId;
            this.nick = nick;
            this.avatarUrl = avatarUrl;
        }
    }
}
