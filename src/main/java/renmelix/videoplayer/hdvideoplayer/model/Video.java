package renmelix.videoplayer.hdvideoplayer.model;

/**
 * One video of the media store. Gson stores it in the history. It has no equals or hashCode, so
 * the history keeps repeats.
 */
public class Video {
    private String title;
    private long createdAt;
    private String path;
    private long id;
    private long duration;
    private long size;

    public Video(String title, long createdAt, String path, long id, long duration, long size) {
        this.title = title;
        this.createdAt = createdAt;
        this.path = path;
        this.id = id;
        this.duration = duration;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
