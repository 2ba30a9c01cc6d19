package stubserver;

/** Trading, real (/api/) and simulation (/api/simulation/): purchase settings, orders, holdings, selling, settlement, take-profit/stop-loss, defer. */
final class TradeRoutes {
    private TradeRoutes() {
    }

    static void register(StubServer s) {
    }
}
