/*
 * Plain holder of a folder's path, name and number of videos, filled through setters; only the
 * name and the count have getters.
 */
package renmelix.videoplayer.hdvideoplayer.model;

/**
 * A folder that holds videos, with its count of videos.
 */
public class Folder {
    private String path;
    private String name;
    private int numOfVideos;

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumOfVideos() {
        return numOfVideos;
    }

    public void setNumOfVideos(int numOfVideos) {
        this.numOfVideos = numOfVideos;
    }
}
