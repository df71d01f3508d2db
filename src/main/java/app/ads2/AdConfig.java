/*
 * Carries ad settings as plain public String fields with no behaviour; each stays null until
 * something assigns it.
 */
package app.ads2;

/** One row of the ad configuration that SplashJsonHandler reads from the config server. */
public class AdConfig {
    public String checkAd;
    public String admobAdTime;
    public String fbAdTime;
    public String admobAppId;
    public String admobBannerId;
    public String admobInterId;
    public String fbBannerId;
    public String fbInterId;
    public String fbNativeId;
}
