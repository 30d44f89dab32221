/*
 * PopOkPayAdapter reads only name. type is kept as given for whoever builds the order request.
 */
package com.brivora.www.enty;

/** 支付方式：type 提交给下单接口，name 显示在支付弹窗里 */
public class PayPopType {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
