/*
 * A mutable list holder; setPhotos keeps the caller's own list, so later changes to that list show
 * here.
 */
package photo.model;

import java.util.ArrayList;
import java.util.List;

/** Photos that look alike. */
public class PhotoGroup {
    private List<PhotoItem> photos = new ArrayList<>();

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }
}
