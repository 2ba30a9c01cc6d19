package stubserver;

/** Information: leaderboards, announcements, news and personal messages, push alias records. */
final class InfoRoutes {
    private InfoRoutes() {
    }

    static void register(StubServer s) {
    }
}
