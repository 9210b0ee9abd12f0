// Stand-in for JEI's IIngredientType (JEI is not on the class path): a kind of ingredient JEI lists.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
