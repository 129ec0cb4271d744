/*
 * Singleton that translates a private stored mode into the value getMode returns.
 */
package com.hihonor.gamecenter.fallback.core.dialog.coupon;

import org.jetbrains.annotations.NotNull;

/**
 * CouponMode
 */
public final class CouponMode {
    private static int mode = 0;

    @NotNull
    public static final CouponMode INSTANCE = new CouponMode();

    /**
     * getMode
     *
     * @return mode
     */
    public final int getMode() {
        // A stored 0 gives 1, 1 gives 2, 2 gives 3, and any other value, such as 5, gives 1.
        if (mode == 0) {
            return 1;
        }
        if (mode != 1) {
            return mode != 2 ? 1 : 3;
        }
        return 2;
    }

    private CouponMode() {
    }
}
