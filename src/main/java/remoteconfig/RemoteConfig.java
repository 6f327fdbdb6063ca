/*
 * Keeps static defaults for an SDK configuration: the config URL, a default NodeConfig, default
 * RemoteSettings, the settings currently in effect and a last fetch timestamp. NodeConfig is an
 * immutable pair of an enabled flag and a timeout in milliseconds, with value-based equals and
 * hashCode.
 */
package remoteconfig;

import settings.RemoteSettings;

public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();
    public static final String configUrl = "https://lf-event-manager.oceanengine.com/obj/oceanus-project/android_sdk_conf.json";
    public static final NodeConfig defaultNodeConfig = new NodeConfig(false, 200);
    public static final RemoteSettings defaultSettings = new RemoteSettings(false, null, null, null, 15);
    /**
     * currentSettings starts as the shared defaultSettings object and is public and reassignable.
     * Unlike lastFetchTime it is not volatile.
     */
    public static RemoteSettings currentSettings = defaultSettings;
    public static volatile long lastFetchTime = -1;

    public static final class NodeConfig {
        public final boolean enabled;
        public final long timeoutMs;

        public NodeConfig() {
            // Mask 3 sets both bits, so this gives enabled false and timeout 200, equal to
            // defaultNodeConfig. The 0L argument is ignored.
            this(false, 0L, 3);
        }

        public NodeConfig(boolean enabled, long timeoutMs) {
            this.enabled = enabled;
            this.timeoutMs = timeoutMs;
        }

        // Bit 1 of defaultsMask selects the default for enabled, bit 2 the default timeout
        public NodeConfig(boolean enabled, long timeoutMs, int defaultsMask) {
            // Example: enabled true, timeout 50 and mask 2 give enabled true and timeout 200. With
            // mask 0 both arguments are kept as given.
            this((defaultsMask & 1) != 0 ? false : enabled, (defaultsMask & 2) != 0 ? 200L : timeoutMs);
        }

        @Override
        public final String toString() {
            return "INodeConfig(enable=" + this.enabled + ", timeout=" + this.timeoutMs + ')';
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof NodeConfig) {
                    NodeConfig nodeConfig = (NodeConfig) obj;
                    return this.enabled == nodeConfig.enabled && this.timeoutMs == nodeConfig.timeoutMs;
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int enabledHash = this.enabled ? 1 : 0;
            // The timeout is folded into an int by XORing its high and low 32-bit halves. For
            // example, enabled true with timeout 200 gives 1*31 + 200 = 231.
            return (enabledHash * 31) + ((int) (this.timeoutMs ^ (this.timeoutMs >>> 32)));
        }
    }
}
