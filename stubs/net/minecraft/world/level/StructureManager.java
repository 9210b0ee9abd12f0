// Stand-in for Minecraft 1.21.1's StructureManager (no registry serves Minecraft): the structures placed in one level.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Finds placed starts whose boxes cross a chunk.
 */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** The host places a structure. */
    public void add(StructureStart start) {
        starts.add(start);
    }

    /** Structures whose pieces reach the chunk holding pos. */
    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        ChunkPos c = new ChunkPos(pos);
        Map<Structure, LongSet> out = new LinkedHashMap<>();
        for (StructureStart s : inChunk(c, x -> true)) {
            // Packs the queried chunk with x high, the reverse of ChunkPos.asLong; Minecraft lists
            // the start's chunk.
            out.computeIfAbsent(s.getStructure(), k -> new LongOpenHashSet()).add(((long) c.x() << 32) | (c.z() & 0xFFFFFFFFL));
        }
        return out;
    }

    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
        return inChunk(chunk, filter);
    }

    private List<StructureStart> inChunk(ChunkPos c, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        int x0 = c.x() << 4, z0 = c.z() << 4;
        for (StructureStart s : starts) {
            if (filter.test(s.getStructure()) && s.getBoundingBox().intersects(x0, z0, x0 + 15, z0 + 15)) out.add(s);
        }
        return out;
    }
}
