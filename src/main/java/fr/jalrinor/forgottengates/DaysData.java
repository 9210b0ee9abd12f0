package fr.jalrinor.forgottengates;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * État du mode jours, stocké avec le monde : seuil en jours par mod, à quels mods l'annonce de
 * déblocage a déjà été faite, faut-il encore montrer l'écran de paramétrage, et—mode succès—quels
 * succès garde chaque mod. Les seuils se règlent dans l'écran (op) et se sauvegardent avec le monde.
 */
public class DaysData extends SavedData {

    public static final String NAME = "forgotten_gates_days";

    public final Map<String, Integer> days = new HashMap<>();
    /** mod -> id du succès qu'il faut obtenir pour briser le verrou. Absent : il casse au jour-dit. */
    public final Map<String, String> adv = new HashMap<>();
    public final Set<String> announced = new HashSet<>();
    public boolean setupDone;

    public static SavedData.Factory<DaysData> factory() {
        return new SavedData.Factory<>(DaysData::new, DaysData::load, null);
    }

    public static DaysData load(CompoundTag tag, HolderLookup.Provider provider) {
        DaysData d = new DaysData();
        CompoundTag mods = tag.getCompound("days");
        for (String k : mods.getAllKeys()) {
            d.days.put(k, Math.max(0, mods.getInt(k)));
        }
        ListTag list = tag.getList("announced", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            d.announced.add(list.getString(i));
        }
        d.setupDone = tag.getBoolean("setup_done");
        CompoundTag advs = tag.getCompound("adv");
        for (String k : advs.getAllKeys()) {
            d.adv.put(k, advs.getString(k));
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag mods = new CompoundTag();
        days.forEach(mods::putInt);
        tag.put("days", mods);
        ListTag list = new ListTag();
        for (String s : announced) {
            list.add(StringTag.valueOf(s));
        }
        tag.put("announced", list);
        tag.putBoolean("setup_done", setupDone);
        CompoundTag advs = new CompoundTag();
        adv.forEach(advs::putString);
        tag.put("adv", advs);
        return tag;
    }
}
