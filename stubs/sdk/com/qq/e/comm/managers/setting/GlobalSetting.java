/* Stand-in for the Tencent GDT ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setPersonalizedState(int state) {
    }
}
