// Stand-in for the privacy-policy dialog library's country list (net.khirr
// android-privacy-policy, not served by any registry): the EU member states by ISO 3166 code.
package net.khirr.library.privacypolicy;

public enum EUCountry {
    AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK,
    SI, ES, SE
}
