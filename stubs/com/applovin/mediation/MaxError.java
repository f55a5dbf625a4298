/* Stand-in for the AppLovin MAX SDK, which is not served here: only the members the app calls; no ad fills. */
package com.applovin.mediation;

public class MaxError {

    /** What every load reports here. */
    public static final MaxError NO_FILL = new MaxError(204, "No Fill");

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
