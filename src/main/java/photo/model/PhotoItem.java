/*
 * A plain bean filled field by field. Nothing here links hash, size or selected, so grouping and
 * size totals are worked out by the code that uses it.
 */
package photo.model;

/** One photo of the gallery: its MediaStore row, its size, its hash and whether it is selected for deletion. */
public class PhotoItem {
    private long id;
    private String path;
    private String name;
    private String date;
    private long size;
    /**
     * Stays 0 until setHash is called.
     */
    private long hash;
    /**
     * Defaults to false, so a new item starts unselected.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
