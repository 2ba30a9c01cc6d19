package stubserver;

/** Money: bank cards and the bank list, balances, withdrawals, transfers, recharge orders, transaction records, follows. */
final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(StubServer s) {
    }
}
