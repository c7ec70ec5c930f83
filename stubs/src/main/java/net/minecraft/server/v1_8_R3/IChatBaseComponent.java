// Stand-in for the Minecraft server's chat component, part of the stand-in server.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public interface IChatBaseComponent {

    String getText();

    class ChatSerializer {

        /**
         * Reads {"text":"…"} JSON into a component holding that text. SnakeYAML reads the JSON;
         * raw newlines are escaped first so that the text keeps them.
         */
        public static IChatBaseComponent a(String json) {
            Map<?, ?> value = new Yaml().load(json.replace("\n", "\\n"));
            String text = String.valueOf(value.get("text"));
            return () -> text;
        }
    }
}
