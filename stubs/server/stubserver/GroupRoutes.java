package stubserver;

/** Groups: a trader's group, its history, closed trades, revenue trend, closing and creating groups, the strategy feed. */
final class GroupRoutes {
    private GroupRoutes() {
    }

    static void register(StubServer s) {
    }
}
