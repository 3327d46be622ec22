package app.storage;

/**
 * Names shared by the app's storage code.
 */
public final class StorageConstants {
    public static final String PACKAGE_NAME = "com.drawing.sketch";

    private StorageConstants() {
    }
}
