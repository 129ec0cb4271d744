package format;

/**
 * The ad formats, with the codes the ad type messages carry.
 */
public final class AdFormat {

    public enum AdType {
        REWARD_VIDEO(1), FULL_VIDEO(2), INTERSTITIAL(3), NATIVE(4), BANNER(5), DRAW(6);

        public final int code;

        AdType(int code) {
            this.code = code;
        }

        /** The format of a code, null for none. */
        public static AdType of(int code) {
            for (AdType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
