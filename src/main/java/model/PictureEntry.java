package model;

/**
 * A saved drawing in the gallery: its file name and absolute path.
 */
public class PictureEntry {
    private final int id;
    private final String name;
    private final String path;

    public PictureEntry(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }
}
