/*
 * A mutable result holder for a similar-photo scan. selectedIndexes and selectedSize are stored
 * exactly as set and are never derived from groups here. A caller that changes the selection must
 * therefore also update the size itself.
 */
package photo.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The groups of similar photos, the indexes selected in each group (all but the one kept) and their size. */
public class CleanResult {
    private List<PhotoGroup> groups = new ArrayList<>();
    private HashMap<Integer, List<Integer>> selectedIndexes = new HashMap<>();
    private long selectedSize;

    public List<PhotoGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<PhotoGroup> groups) {
        this.groups = groups;
    }

    public HashMap<Integer, List<Integer>> getSelectedIndexes() {
        return selectedIndexes;
    }

    public void setSelectedIndexes(HashMap<Integer, List<Integer>> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(long selectedSize) {
        this.selectedSize = selectedSize;
    }
}
