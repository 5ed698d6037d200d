/*
 * BmobObject subclass holding a name, a text value in Alipay_Zhikouling, an int HuaWeiVersion and
 * a boolean UseNow flag, each with a getter and setter.
 */
package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

public class MakeMoney extends BmobObject {

    private String Alipay_Zhikouling;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int HuaWeiVersion;
    private String Name;
    private boolean UseNow;

    public boolean getUseNow() {
        return UseNow;
    }

    public void setUseNow(boolean UseNow) {
        this.UseNow = UseNow;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAlipay_Zhikouling() {
        return Alipay_Zhikouling;
    }

    public void setAlipay_Zhikouling(String Alipay_Zhikouling) {
        this.Alipay_Zhikouling = Alipay_Zhikouling;
    }

    /**
     * Reads the same field as getUseNow; either accessor returns UseNow.
     */
    public boolean isUseNow() {
        return UseNow;
    }

    public int getHuaWeiVersion() {
        return HuaWeiVersion;
    }

    public void setHuaWeiVersion(int huaWeiVersion) {
        HuaWeiVersion = huaWeiVersion;
    }
}
