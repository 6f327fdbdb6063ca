/*
 * Immutable holder handed to RemoteConfig. The constructor stores its five arguments unchecked, so
 * nulls and any intervalMinutes, zero or negative included, reach RemoteConfig as given.
 */
package settings;

import remoteconfig.RemoteConfig;

/**
 * The remote settings RemoteConfig starts from: an enabled flag, three node configs (null for the
 * default node config) and the fetch interval in minutes.
 */
public final class RemoteSettings {
    /**
     * Public final fields with no getters; values are fixed once the object is built.
     */
    public final boolean enabled;
    public final RemoteConfig.NodeConfig first;
    public final RemoteConfig.NodeConfig second;
    public final RemoteConfig.NodeConfig third;
    public final int intervalMinutes;

    public RemoteSettings(boolean enabled, RemoteConfig.NodeConfig first, RemoteConfig.NodeConfig second,
                          RemoteConfig.NodeConfig third, int intervalMinutes) {
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
        this.intervalMinutes = intervalMinutes;
    }
}
