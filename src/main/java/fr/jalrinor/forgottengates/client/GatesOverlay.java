/*
 * Drives the gate HUD. info stores the current day and the upcoming gates for a one-line readout
 * above the hotbar, and queue lines up unlock announcements. tick runs once per client tick: it
 * counts calm ticks and moves banners through the queue one at a time, starting one only when the
 * player has been out of combat long enough and no screen is open. render draws the HUD line and
 * the current banner every frame. Each banner drops in on two chains, hangs, swings on its right
 * chain in a fixed-step Verlet simulation, then falls once that chain snaps.
 */
package fr.jalrinor.forgottengates.client;

import com.mojang.math.Axis;

import fr.jalrinor.forgottengates.net.HudInfoPayload;
import fr.jalrinor.forgottengates.net.UnlockPayload;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Monster;

/** Day HUD line and unlock banners (queued, shown once calm — never over a fight). */
public final class GatesOverlay {
    private GatesOverlay() {}

    /**
     * -1 means no HUD info has been received yet, and it hides the HUD line.
     */
    private static int day = -1;
    private static List<HudInfoPayload.Next> next = List.of();

    private static final Deque<UnlockPayload> QUEUE = new ArrayDeque<>();
    private static UnlockPayload current;
    private static int shownTicks;
    private static Banner banner;
    /**
     * Starts high so that, if the player is calm, the first queued banner does not have to wait
     * CALM_NEEDED ticks.
     */
    private static int calmTicks = 1000;

    static final int SHOW = 140;
    static final int FADE = 12;
    static final int CALM_NEEDED = 60; // ticks free of combat before announcing

    public static void info(HudInfoPayload p) {
        day = p.day();
        next = p.next();
    }

    public static void queue(UnlockPayload p) {
        QUEUE.add(p);
    }

    public static void clear() {
        day = -1;
        next = List.of();
        QUEUE.clear();
        current = null;
        banner = null;
    }

    /** Called once per client tick: combat detection + banner lifetime. */
    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer pl = mc.player;
        if (pl == null) return;
        // Combat means being hurt, having hit a mob within CALM_NEEDED ticks, or any living
        // Monster inside the player's box grown by 10 blocks on each side.
        boolean fight = pl.hurtTime > 0
                || pl.tickCount - pl.getLastHurtMobTimestamp() < CALM_NEEDED
                || !mc.level.getEntitiesOfClass(Monster.class,
                        pl.getBoundingBox().inflate(10), m -> m.isAlive()).isEmpty();
        // Any combat tick resets the count, so 60 calm ticks in a row are needed before the next
        // banner.
        calmTicks = fight ? 0 : calmTicks + 1;

        if (current != null) {
            // A banner lives until renderBanner marks it done; the next one is only polled on a
            // later tick, so banners never overlap.
            if (banner == null || banner.done) {
                current = null;
                banner = null;
            }
        } else if (!QUEUE.isEmpty() && calmTicks >= CALM_NEEDED && mc.screen == null) {
            current = QUEUE.poll();
            shownTicks = 0;
            banner = new Banner();
            pl.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.6f, 1.1f);
        }
    }

    public static void render(GuiGraphics g, DeltaTracker dt) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.player == null) return;
        renderHud(g, mc);
        if (current != null) renderBanner(g, mc, dt.getGameTimeDeltaPartialTick(false));
    }

    private static void renderHud(GuiGraphics g, Minecraft mc) {
        if (day < 0) return;
        Font f = mc.font;
        MutableComponent line = Component.literal("☀ ").withColor(0xFFE08A)
                .append(Component.translatable("forgotten_gates.hud.day", day).withColor(Gfx.TXT_GOLD));
        if (!next.isEmpty()) {
            HudInfoPayload.Next n = next.get(0);
            // Days until the first listed gate. For example, day 5 with at = 6 gives 1, which
            // shows the tomorrow text, as does any value of 1 or less.
            int left = n.at() - day;
            // gates due the same day
            int same = 0;
            // Counts every entry due on the same day as the first one, itself included; three
            // gates due on day 8 add " (+2)".
            for (HudInfoPayload.Next o : next) if (o.at() == n.at()) same++;
            line = line.append(Component.literal("  ·  ").withColor(0x9D8F78))
                    .append(Component.translatable("forgotten_gates.hud.next").withColor(0xFFFFFF))
                    .append(Component.literal(n.name()).withColor(0xFFB070))
                    .append(Component.translatable(left <= 1 ? "forgotten_gates.hud.tomorrow"
                            : "forgotten_gates.hud.in_days", left).withColor(0xFFFFFF));
            if (same > 1) line = line.append(Component.literal(" (+" + (same - 1) + ")").withColor(0x9D8F78));
        }
        int w = f.width(line);
        int x = (g.guiWidth() - w) / 2;
        // Sits 59 px above the bottom edge. It moves 14 px lower when the game mode cannot hurt
        // the player, and 10 px higher when the player has armour or is short of air.
        int y = g.guiHeight() - 59;
        if (mc.gameMode != null && !mc.gameMode.canHurtPlayer()) y += 14;
        if (mc.player.getArmorValue() > 0 || mc.player.getAirSupply() < mc.player.getMaxAirSupply()) y -= 10;
        g.fill(x - 4, y - 2, x + w + 4, y + 10, 0x60000000);
        g.drawString(f, line, x, y, 0xFFFFFF, true);
    }

    /** Deterministic chain-swing banner state (physics steps at a fixed 120 Hz,
     *  independent of render framerate/display refresh). */
    private static final class Banner {
        /**
         * Phase lengths in seconds: a 0.9 s drop, a 4 s hang, then 2.2 s of swinging before the
         * right chain snaps.
         */
        static final double DESCEND = 0.9, HOLD = 4.0, SWING = 2.2;
        static final double STEP = 1.0 / 120.0;
        /**
         * Gravity in px/s²; step() scales it by STEP² to about 0.036 px, which verlet adds on
         * every step.
         */
        static final double GRAV = 520.0;
        static final double DAMP = 0.982;
        static final int H = 45;
        static final int N = 3;
        static final int ATT = 26;

        final long start = System.nanoTime();
        int w = 162; // evolves with the text each frame
        boolean physics, rightBroken, done;
        double acc;
        // verlet points: chain nodes and board points, each {x, y, oldX, oldY} (absolute)
        double[][] chain, board;
        double[][] local; // board point offsets from the board's top-left
        /**
         * linkLen is the rest length of each of the three chain links; anchorX0 is the x where the
         * chain's top node is pinned until rightBroken.
         */
        double linkLen, anchorX0;
        // board point pairs: {a, b, rest length}
        double[][] pairs;

        double t() {
            return (System.nanoTime() - start) / 1e9;
        }

        /**
         * Seeds the simulation at rest, with the board's top-left at (ox, oy). It places six board
         * points with old equal to current (zero velocity), four chain nodes hanging straight from
         * y = -8 down to the right attachment, and rest lengths for all 15 point pairs. With oy =
         * 26, linkLen = (26 + 8) / 3 ≈ 11.3 px.
         */
        void initPhysics(double ox, double oy) {
            local = new double[][] {
                    {w - ATT, 0}, {ATT, 0}, {0, 0}, {w, 0}, // right and left attachments, top corners
                    {0, H}, {w, H}, // bottom corners
            };
            board = new double[6][4];
            for (int i = 0; i < 6; i++) {
                board[i][0] = board[i][2] = ox + local[i][0];
                board[i][1] = board[i][3] = oy + local[i][1];
            }
            chain = new double[N + 1][4];
            double ax = board[0][0], top = -8;
            linkLen = (board[0][1] - top) / N; // nodes start evenly spaced down to the attachment
            for (int k = 0; k <= N; k++) {
                chain[k][0] = chain[k][2] = ax;
                chain[k][1] = chain[k][3] = top + linkLen * k;
            }
            pairs = new double[15][];
            int n = 0;
            // Bracing every pair of the 6 points (6·5/2 = 15) keeps the board from shearing or
            // folding.
            for (int i = 0; i < 6; i++) {
                for (int j = i + 1; j < 6; j++) {
                    pairs[n++] = new double[] { i, j,
                            Math.hypot(local[i][0] - local[j][0], local[i][1] - local[j][1]) };
                }
            }
            physics = true;
        }

        /** One fixed 120 Hz step. */
        void step() {
            double g = GRAV / (120.0 * 120.0); // 520 px/s² per step
            for (double[] p : chain) verlet(p, g);
            for (int i = 0; i < 6; i++) verlet(board[i], g);

            for (int it = 0; it < 12; it++) {
                if (!rightBroken) { // chain top pinned to its anchor
                    // Undoes the gravity that verlet gave node 0; once rightBroken is set the pin
                    // stops, and the whole assembly falls freely.
                    chain[0][0] = anchorX0; chain[0][1] = -8;
                }
                for (int k = 0; k < N; k++) {
                    // while pinned, the top node stays put and only the next one moves
                    link(chain[k], chain[k + 1], linkLen, k == 0 && !rightBroken);
                }
                // join the chain end and the board's attachment point at their midpoint
                double[] e = chain[N], a = board[0];
                // Equal weighting: the chain end and the board point each move half the gap, so
                // (100, 40) and (104, 42) both go to (102, 41).
                double mx = (e[0] + a[0]) / 2, my = (e[1] + a[1]) / 2;
                a[0] = mx; e[0] = mx; a[1] = my; e[1] = my;
                // keep every board point pair at its rest distance (rigid board)
                for (double[] c : pairs) link(board[(int) c[0]], board[(int) c[1]], c[2], false);
            }
        }

        static void verlet(double[] p, double g) {
            // Velocity is implied by the last displacement; a 2 px move in the last step carries
            // on as 1.964 px.
            double vx = (p[0] - p[2]) * DAMP, vy = (p[1] - p[3]) * DAMP;
            p[2] = p[0];
            p[3] = p[1];
            p[0] += vx;
            p[1] += vy + g;
        }

        static void link(double[] a, double[] b, double len, boolean aFixed) {
            double dx = b[0] - a[0], dy = b[1] - a[1];
            double d = Math.hypot(dx, dy);
            if (d < 1e-6) return;
            // c is the share of the gap to remove. For d = 12 and len = 10 it is 1/6, so two free
            // ends each move 1/12 of (dx, dy) and close the 2 px gap, while a fixed a leaves b to
            // move the whole 1/6.
            double c = (d - len) / d;
            if (aFixed) {
                b[0] -= dx * c;
                b[1] -= dy * c;
            } else {
                a[0] += dx * c * 0.5;
                a[1] += dy * c * 0.5;
                b[0] -= dx * c * 0.5;
                b[1] -= dy * c * 0.5;
            }
        }
    }

    /**
     * Sizes the board to its widest text line, then draws the drop-and-hang phase from a
     * closed-form curve. After DESCEND + HOLD seconds it instead advances and draws the physics
     * phase, setting done when that phase ends.
     */
    private static void renderBanner(GuiGraphics g, Minecraft mc, float pt) {
        Font f = mc.font;
        Banner b = banner;
        if (b == null) return;
        String name = current.name();
        int textW = Math.max(Math.max(
                f.width(Component.translatable(current.byAdv()
                        ? "forgotten_gates.banner.freed_adv" : "forgotten_gates.banner.freed")),
                f.width(Component.translatable("forgotten_gates.banner.day", current.day()))),
                f.width(name));
        // The 44 px icon column, the text and a 10 px margin, kept between 162 and the GUI width
        // minus 30; textW = 150 gives 204, which becomes 170 on a 200 px wide GUI.
        b.w = Math.min(g.guiWidth() - 30, Math.max(162, 44 + textW + 10));
        double t = b.t();
        int restX = (g.guiWidth() - b.w) / 2;
        int restY = 26; // drop target

        g.pose().pushPose();
        g.pose().translate(0, 0, 400);

        if (!b.physics) {
            // ── descent, the sign settling with a soft overshoot ──
            double y;
            if (t < Banner.DESCEND) {
                // u runs from -1 to 0 over the descent. e is 0 at u = -1 (y = -70, above the
                // screen) and 1 at u = 0 (y = restY), rising past 1 in between for the overshoot.
                double u = t / Banner.DESCEND - 1, c = 0.9;
                double e = u * u * ((c + 1) * u + c) + 1; // easeOutBack
                y = -70 + (restY + 70) * e;
            } else y = restY;
            // chain from above the screen down to each attachment point
            Gfx.chainLine(g, restX + Banner.ATT, -10, restX + Banner.ATT, (float) y - 5);
            Gfx.chainLine(g, restX + b.w - Banner.ATT, -10, restX + b.w - Banner.ATT, (float) y - 5);
            g.pose().pushPose();
            g.pose().translate(restX, y, 0);
            drawBannerBody(g, f, b.w, name);
            g.pose().popPose();
            if (t >= Banner.DESCEND + Banner.HOLD) {
                // From here the left chain is no longer drawn, and the snap sound plays; only the
                // right attachment stays chained.
                b.initPhysics(restX, restY);
                // Must be set before the first step(), which pins chain node 0 here; it matches
                // the right attachment's x, so the chain starts vertical.
                b.anchorX0 = restX + b.w - Banner.ATT;
                snap(mc);
            }
        } else {
            // ── physics chain-swing ──
            long now = System.nanoTime();
            // Real frame time feeds the fixed 120 Hz step. Capping it at 0.05 s allows at most 6
            // steps per frame, so a stalled frame does not trigger a burst of catch-up steps.
            b.acc += Math.min(0.05, (now - lastNs) / 1e9);
            while (b.acc >= Banner.STEP) { b.step(); b.acc -= Banner.STEP; }

            double ts = t - Banner.DESCEND - Banner.HOLD;
            if (!b.rightBroken && ts > Banner.SWING) { b.rightBroken = true; snap(mc); }

            // draw the chain, then the board rotated to follow its two attachment points
            for (int k = 0; k < Banner.N; k++) Gfx.chainLine(g,
                    (float) b.chain[k][0], (float) b.chain[k][1],
                    (float) b.chain[k + 1][0], (float) b.chain[k + 1][1]);
            double[] R = b.board[0], L = b.board[1];
            // At rest L lies left of R at the same height, so atan2 returns π and the angle is 0.
            double ang = Math.atan2(L[1] - R[1], L[0] - R[0]) - Math.PI; // angle of the board's top edge
            g.pose().pushPose();
            g.pose().translate((float) R[0], (float) R[1], 0);
            g.pose().mulPose(Axis.ZP.rotation((float) ang));
            g.pose().translate(-(b.w - Banner.ATT), 0, 0); // from the right attachment back to the board origin
            drawBannerBody(g, f, b.w, name);
            g.pose().popPose();

            // done once the chain has snapped and the board has fallen below the screen
            if (b.rightBroken && Math.min(R[1], L[1]) > g.guiHeight() + 60) b.done = true;
            if (ts > Banner.SWING + 4) b.done = true; // hard stop
        }

        // Stamped on every banner frame, the descent included, so the first physics frame measures
        // only one frame of elapsed time.
        lastNs = System.nanoTime();
        g.pose().popPose();
    }

    private static long lastNs = System.nanoTime();

    private static void snap(Minecraft mc) {
        if (mc.player != null) {
            mc.player.playSound(SoundEvents.CHAIN_BREAK, 0.7f, 0.9f);
        }
    }

    /** The sign body, local coords (0,0 = board top-left), w = width. */
    private static void drawBannerBody(GuiGraphics g, Font f, int w, String name) {
        final int h = Banner.H;
        g.fill(-6, h + 4, w + 6, h + 7, 0x50000000); // drop shadow
        Gfx.frame(g, 0, 0, w, h, 4, Gfx.TXT_GREEN, 0x2B7A3C);
        // ribbon header
        Component tag = Component.translatable("forgotten_gates.banner.top");
        int tw = f.width(tag) + 10;
        Gfx.bevel(g, w / 2 - tw / 2, -10, tw, 12, 0xFF2D783E, 0xFF6FF08A, 0xFF1C5028);
        g.drawCenteredString(f, tag, w / 2, -8, Gfx.TXT);
        // icon box
        Gfx.iconBox(g, 8, 9, 28, 0xFF3D9E52);
        g.pose().pushPose();
        // The 28 px icon box at (8, 9) is centred on (22, 23); the 16 px item, drawn at -8, -8 and
        // scaled by 1.375, fills 22 px around that point, 10 units in front of the box.
        g.pose().translate(22f, 23f, 10f);
        g.pose().scale(1.375f, 1.375f, 1f);
        g.renderItem(Gfx.icon(current.id()), -8, -8);
        g.pose().popPose();
        // text: gate name, then the freed line and the day
        int tx = 44;
        // The name is trimmed to the room between the 44 px text column and a 6 px right margin.
        g.drawString(f, Component.literal(f.plainSubstrByWidth(name, w - tx - 6)).withStyle(ChatFormatting.BOLD),
                tx, 9, Gfx.TXT, true);
        g.drawString(f, Component.translatable(current.byAdv()
                ? "forgotten_gates.banner.freed_adv" : "forgotten_gates.banner.freed"),
                tx, 20, Gfx.TXT_GREEN, true);
        g.drawString(f, Component.translatable("forgotten_gates.banner.day", current.day()),
                tx, 31, Gfx.TXT_DIM, false);
    }
}
