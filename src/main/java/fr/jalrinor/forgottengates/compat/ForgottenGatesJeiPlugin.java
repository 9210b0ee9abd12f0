/*
 * Connects JEI's lifecycle to JeiCompat. It hands over the runtime when JEI provides one and
 * releases it when JEI withdraws it.
 */
package fr.jalrinor.forgottengates.compat;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;

/** JEI integration: hands the runtime to {@link JeiCompat}, which hides locked items there. */
@JeiPlugin
public class ForgottenGatesJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("forgotten_gates", "jei");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        JeiCompat.setRuntime(jeiRuntime);
    }

    /**
     * Clearing the runtime also empties JeiCompat's record of removed items, so a later runtime is
     * re-synced from scratch by setRuntime.
     */
    @Override
    public void onRuntimeUnavailable() {
        JeiCompat.clearRuntime();
    }
}
