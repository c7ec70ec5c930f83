/*
 * Reaches server internals whose package names carry the server version, by reflection. getVersion
 * reads the version from the running server's package, and getNMSClass builds a
 * net.minecraft.server class name from it. sendPacket goes from the player to its handle, then to
 * that handle's playerConnection field, and calls the connection's sendPacket(Packet) method.
 */
package com.ralnotor.prefixsystem.utilities;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reaches the server's own classes, which carry its version in their package name.
 */
public class ReflectionHelper {

    /**
     * For org.bukkit.craftbukkit.v1_8_R3 this gives "1_8_R3".
     */
    public String getVersion() {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // Adding 2 skips both the dot and the v, which getNMSClass puts back.
        return packageName.substring(packageName.lastIndexOf('.') + 2);
    }

    public Class<?> getNMSClass(String name) throws ClassNotFoundException {
        return Class.forName("net.minecraft.server.v" + this.getVersion() + "." + name);
    }

    public void setField(Object object, String name, Object value) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    public void sendPacket(Player player, Object packet) throws ReflectiveOperationException {
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
        playerConnection.getClass().getMethod("sendPacket", this.getNMSClass("Packet")).invoke(playerConnection, packet);
    }
}
