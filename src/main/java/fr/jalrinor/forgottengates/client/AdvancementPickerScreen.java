/*
 * Lets the player choose which advancement gates a mod. At construction it reads the gates
 * screen's advancements into Items, sorted by lowercase title. The search box keeps a lowercase
 * filter and rebuilds the list on every change. A click on an entry passes its id to the gates
 * screen through chooseAdvancement. The "use days" button passes null instead. Both then return to
 * that screen. Advancements from the mod being gated are drawn red and ignore clicks.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/** Searchable list of advancements to gate a mod behind; selection feeds back into the gates editor. */
public class AdvancementPickerScreen extends Screen {

    /**
     * titleLower is computed once for both sorting and filtering. ownMod is true when the
     * advancement's namespace equals the gated mod id.
     */
    private record Item(String id, Component title, String titleLower, boolean challenge, boolean ownMod) {
    }

    private final GatesScreen parent;
    private final String modId;
    private final String modName;
    private final List<Item> all = new ArrayList<>();

    private PickList list;
    /**
     * The filter is kept in a field so that the typed search survives init running again, for
     * example on a resize, where it is restored with setValue.
     */
    private String filter = "";

    public AdvancementPickerScreen(GatesScreen parent, String modId, String modName) {
        super(Component.translatable("forgotten_gates.picker.title", modName));
        this.parent = parent;
        this.modId = modId;
        this.modName = modName;
        for (OpenGatesPayload.Adv a : parent.advancements()) {
            Component t = GatesScreen.parseTitle(a.title(), a.id());
            // An id without a colon counts as the "minecraft" namespace, so "story/mine_stone" is
            // never marked ownMod unless modId is "minecraft".
            String ns = a.id().contains(":") ? a.id().substring(0, a.id().indexOf(':')) : "minecraft";
            all.add(new Item(a.id(), t, t.getString().toLowerCase(Locale.ROOT), a.challenge(), ns.equals(modId)));
        }
        // The list is sorted only here, and refill keeps this order because it walks the items in
        // sequence.
        all.sort(Comparator.comparing(Item::titleLower));
    }

    @Override
    protected void init() {
        // The list starts at y 52, below the search box (28 + 18). Its height leaves 34 px at the
        // bottom for the buttons and is at least 40. With a height of 240 it is 240 - 34 - 52 =
        // 154.
        list = new PickList(minecraft, width, Math.max(40, height - 34 - 52), 52, 14);
        addRenderableWidget(list);

        EditBox search = new EditBox(font, width / 2 - 100, 28, 200, 18, Component.translatable("forgotten_gates.gui.search_adv"));
        search.setHint(Component.translatable("forgotten_gates.gui.search_adv").withStyle(ChatFormatting.DARK_GRAY));
        // The value is set before the responder is attached, so this call does not trigger refill.
        // The list is filled once at the end of init.
        search.setValue(filter);
        search.setResponder(s -> {
            filter = s.toLowerCase(Locale.ROOT);
            refill();
        });
        addRenderableWidget(search);
        setInitialFocus(search);

        // Passing null to chooseAdvancement is the signal to gate by days rather than by an
        // advancement.
        addRenderableWidget(Button.builder(Component.translatable("forgotten_gates.picker.use_days"), b -> choose(null))
                .bounds(width / 2 - 155, height - 27, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(width / 2 + 5, height - 27, 150, 20).build());

        refill();
    }

    private void refill() {
        List<PickEntry> entries = new ArrayList<>();
        for (Item it : all) {
            // An item matches when the filter is a substring of its lowercase title or of its raw
            // id. An empty filter keeps every item.
            if (!filter.isEmpty() && !it.titleLower().contains(filter) && !it.id().contains(filter)) {
                continue;
            }
            entries.add(new PickEntry(it));
        }
        list.set(entries);
    }

    private void choose(String advId) {
        parent.chooseAdvancement(modId, advId);
        minecraft.setScreen(parent);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.GOLD), width / 2, 8, GatesScreen.WHITE);
        g.drawCenteredString(font, Component.translatable("forgotten_gates.picker.help"),
                width / 2, 18, GatesScreen.GRAY);
    }

    class PickList extends ObjectSelectionList<PickEntry> {
        PickList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
        }

        void set(List<PickEntry> entries) {
            replaceEntries(entries);
        }

        @Override
        public int getRowWidth() {
            // Rows are at most 360 px wide and keep a 20 px margin on each side on narrow screens.
            return Math.min(360, width - 40);
        }
    }

    class PickEntry extends ObjectSelectionList.Entry<PickEntry> {
        private final Item item;

        PickEntry(Item item) {
            this.item = item;
        }

        @Override
        public Component getNarration() {
            return item.title();
        }

        @Override
        public void render(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY,
                           boolean hovering, float partialTick) {
            // Red for the gated mod's own advancements overrides violet for challenges, which
            // overrides white.
            int color = item.ownMod() ? GatesScreen.RED : (item.challenge() ? Gfx.TXT_VIO : GatesScreen.WHITE);
            // The title is cut to the left half of the row. The id is cut to the right half minus
            // a 12 px gap and right-aligned, so the two strings cannot overlap.
            String title = font.plainSubstrByWidth(item.title().getString(), width / 2);
            g.drawString(font, title, left + 4, top + 2, color);
            String id = font.plainSubstrByWidth(item.id(), width / 2 - 12);
            g.drawString(font, id, left + width - 4 - font.width(id), top + 2, 0x777777);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (item.ownMod()) {
                return false; // can't gate the mod behind itself
            }
            // choose also switches back to the parent screen, so this screen closes on any
            // accepted click.
            choose(item.id());
            return true;
        }
    }
}
