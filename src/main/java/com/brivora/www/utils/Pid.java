package com.brivora.www.utils;

import com.brivora.www.push.MyApplication;

public class Pid {
    public static final String pid = SPUtils.getPrefString(MyApplication.context, Pkey.pid, "");
}
