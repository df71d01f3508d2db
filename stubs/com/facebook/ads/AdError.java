// Stand-in for Facebook Audience Network's AdError: the error a listener hears; the stand-ins only
// answer "no fill".
package com.facebook.ads;

public class AdError {
    /**
     * The only error there is, with no code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
