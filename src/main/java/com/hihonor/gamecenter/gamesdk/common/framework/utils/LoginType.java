/*
 * Integer codes for the two login kinds: HONOR is 0 and OFFICIAL is 1.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils;

import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep;

@Keep
public class LoginType {
    public static final int HONOR = 0;
    public static final int OFFICIAL = 1;
}
