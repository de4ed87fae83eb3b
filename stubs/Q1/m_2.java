// Stand-in for Firebase Remote Config's settings class, under its obfuscated name Q1.m_2 (the real
// library is not available here). It holds the minimum fetch interval; m_2.b_2 is its builder.
package Q1;

public class m_2 {
    private final long minimumFetchIntervalSeconds;

    private m_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override
    public String toString() {
        return "minimumFetchIntervalSeconds=" + minimumFetchIntervalSeconds;
    }

    /** The settings builder: new m_2.b_2().d(seconds).c(). */
    public static class b_2 {
        private long minimumFetchIntervalSeconds;

        public b_2() {
        }

        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long minimumFetchIntervalSeconds) {
            // Negative seconds are kept as given in this stub, unlike Firebase Remote Config's
            // settings builder, which throws IllegalArgumentException for them.
            this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
            return this;
        }

        /** Builds the settings. */
        public m_2 c() {
            return new m_2(minimumFetchIntervalSeconds);
        }
    }
}
