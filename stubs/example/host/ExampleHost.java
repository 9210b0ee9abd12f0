// Example host: the stand-in for starting the game. Loads the mod with the world file named on the command line,
// starts an integrated server with one player, and reads console lines:
//   /COMMAND      the player's chat command          wait N         runs N ticks
//   key NAME      presses a key mapping (open_gates)  click X Y      clicks the open screen
//   type TEXT     types into the open screen          scroll N       wheel notches on the open screen
//   esc           Escape on the open screen           look           one frame: the strings drawn, with positions
// click, type, scroll and esc first draw one frame at the pointer, printing nothing, as the game would have.
// Chat and action-bar messages and screen changes are printed as they come. The server stops when input ends.
package example.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleHost WORLD.json [--op=true|false]");
            System.exit(2);
        }
        boolean op = !Arrays.asList(args).contains("--op=false");
        Host.load(Path.of(args[0]), Path.of("run"));
        Host host = new Host("world", op);
        Screen[] shown = {null};
        int[] mouse = {host.mc.getWindow().getGuiScaledWidth() / 2, host.mc.getWindow().getGuiScaledHeight() / 2};
        report(host, shown);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    case "wait" -> host.run(Integer.parseInt(arg));
                    case "key" -> key(host, arg);
                    case "click" -> {
                        String[] xy = arg.split("\\s+");
                        mouse[0] = Integer.parseInt(xy[0]);
                        mouse[1] = Integer.parseInt(xy[1]);
                        frame(host, mouse);
                        host.mc.click(mouse[0], mouse[1]);
                    }
                    case "type" -> {
                        frame(host, mouse);
                        host.mc.typeText(arg);
                    }
                    case "scroll" -> {
                        frame(host, mouse);
                        host.mc.scroll(mouse[0], mouse[1], Double.parseDouble(arg));
                    }
                    case "esc" -> {
                        frame(host, mouse);
                        host.mc.pressKey(InputConstants.KEY_ESCAPE);
                    }
                    case "look" -> look(host, mouse);
                    default -> {
                        if (line.startsWith("/")) host.command(line);
                        else System.out.println("? unknown verb: " + w[0]);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            report(host, shown);
        }
        host.stop();
        report(host, shown);
    }

    /** Presses the key mapping whose name holds every word of NAME ("open_gates" finds key.forgotten_gates.open). */
    private static void key(Host host, String name) {
        List<String> words = List.of(name.split("[._]"));
        for (KeyMapping k : host.mc.options.keyMappings) {
            if (List.of(k.getName().split("[._]")).containsAll(words)) {
                k.click();
                host.tick();
                return;
            }
        }
        System.out.println("? no key mapping " + name);
    }

    /** One frame at the pointer, returned unprinted: the game has always drawn the screen there before input reaches it. */
    private static GuiGraphics frame(Host host, int[] mouse) {
        return host.mc.renderFrame(mouse[0], mouse[1]);
    }

    private static void look(Host host, int[] mouse) {
        for (GuiGraphics.DrawnString s : frame(host, mouse).drawn) System.out.printf("  %4d %4d  %s%n", s.x(), s.y(), s.text());
    }

    /** Prints what reached the player since the last call. */
    private static void report(Host host, Screen[] shown) {
        for (Component c : host.player.chat) System.out.println("[chat] " + c.getString());
        for (Component c : host.player.actionBar) System.out.println("[action bar] " + c.getString());
        host.player.chat.clear();
        host.player.actionBar.clear();
        if (host.mc.screen != shown[0]) {
            shown[0] = host.mc.screen;
            System.out.println("[screen] " + (shown[0] == null ? "none" : shown[0].getClass().getSimpleName()));
        }
    }
}
