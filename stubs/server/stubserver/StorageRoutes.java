package stubserver;

/** Object storage for the OSS SDK's uploads, its STS credentials, and the app update (version detection and the file to download). */
final class StorageRoutes {
    private StorageRoutes() {
    }

    static void register(StubServer s) {
    }
}
