// Stand-in for JEI's IJeiRuntime (JEI is not on the class path): what a plugin can reach once JEI runs.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}
