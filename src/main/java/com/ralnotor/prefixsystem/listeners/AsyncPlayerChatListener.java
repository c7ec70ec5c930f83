/*
 * When Settings.ReplaceChatFormat is true, replaces the chat format with Settings.ChatFormat
 * filled with the sender's display name and message.
 */
package com.ralnotor.prefixsystem.listeners;

import com.ralnotor.prefixsystem.PrefixSystem;
import com.ralnotor.prefixsystem.utilities.SetupFileManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {

    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        SetupFileManager setupFileManager = PrefixSystem.getInstance().getSetupFileManager();

        if (setupFileManager.getConfiguration().getBoolean("Settings.ReplaceChatFormat")) {
            // Substitution happens before every % is doubled, because setFormat treats the string
            // as a format pattern; a message "100%" becomes "100%%" and prints as "100%".
            event.setFormat(setupFileManager.getConfigString("Settings.ChatFormat").replace("%displayName%",
                    event.getPlayer().getDisplayName()).replace("%message%", event.getMessage()).replaceAll("%",
                    "%%"));
        }
    }
}
