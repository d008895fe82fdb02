/*
 * An immutable pair of a display name and an image URL, both set once in the constructor.
 */
package app.com.surfer.items;

public class DummyUserBO {

    private String name;
    private String imageUrl;

    public DummyUserBO(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
