package app.model;

import android.graphics.Bitmap;

public class VideoModel {


    public String path;
    public String title;
    public String size;
    /**
     * Starts null. PlaylistAdapter fills it on first bind and reuses it for later binds.
     */
    public Bitmap thumbnail;
    public String duration;

    public void setPosition(int position) {
    }

    @Override
    public String toString() {
        return "VideoModel1{" +
                "videoTitle='" + title + '\'' +
                ", videoPath='" + path + '\'' +
                ", videoSize='" + size + '\'' +
                ", videoDuration='" + duration + '\'' +
                '}';
    }

}
