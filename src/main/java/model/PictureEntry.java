package model;

/**
 * A saved drawing in the gallery, known by its file name.
 */
public class PictureEntry {
    /**
     * The file name is the entry's only state and cannot change.
     */
    private final String name;

    public PictureEntry(int id, String name, String path) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
