/*
 * Holds one cached ad's package name and native image URL.
 */
package app.ads;

public class AdItem {

    public String packageName;
    public String nativeImageUrl;


}
