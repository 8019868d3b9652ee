// Stand-in for the Bukkit API (no registry here serves it): only the members the plugin calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
