package renmelix.videoplayer.hdvideoplayer.model;

/**
 * A folder that holds videos, with its count of videos.
 */
public class Folder {
    private String path;
    private String name;
    private int numOfSongs;

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumOfSongs() {
        return numOfSongs;
    }

    public void setNumOfSongs(int numOfSongs) {
        this.numOfSongs = numOfSongs;
    }
}
