/* Stand-in for the Pangle ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
