/*
 * Pairs a fixed URI with a title that may be set later.
 */
package app.player.media;

/** One playable item: the URI it plays from and the title shown for it. */
public class MediaEntry {
    public final String uri;

    public String title;

    public MediaEntry(String uri) {
        this.uri = uri;
    }
}
