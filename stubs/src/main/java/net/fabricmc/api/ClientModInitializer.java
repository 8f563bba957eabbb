// Stand-in for the Fabric loader's ClientModInitializer: the "client" entrypoint, called once at start.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
