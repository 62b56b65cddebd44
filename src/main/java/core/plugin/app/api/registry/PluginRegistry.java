package core.plugin.app.api.registry;

import java.util.ArrayList;
import java.util.List;

import app.sdk.api.base.plugin.Plugin;

/**
 * Process-wide list of registered plugins, kept in priority order.
 */
public class PluginRegistry {

    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private final List<Plugin> plugins = new ArrayList<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A plugin registered twice is kept once.
     */
    public synchronized void register(Plugin plugin) {
        if (plugins.contains(plugin)) {
            return;
        }
        int i = 0;
        while (i < plugins.size() && plugins.get(i).getPriority() <= plugin.getPriority()) {
            i++;
        }
        plugins.add(i, plugin);
    }
}
