// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** Templates by id, read from data/<ns>/structure/<path>.nbt on first use. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) {
        // A missing file maps to null, which computeIfAbsent does not store, so it is searched for
        // again on each call; Minecraft caches the empty result.
        return Optional.ofNullable(templates.computeIfAbsent(id, StructureTemplateManager::loadFromResource));
    }

    private static StructureTemplate loadFromResource(ResourceLocation id) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        try (InputStream raw = (loader != null ? loader : StructureTemplateManager.class.getClassLoader()).getResourceAsStream(path)) {
            if (raw == null) return null;
            DataInputStream in = new DataInputStream(new GZIPInputStream(raw));
            int type = in.readByte();
            in.readUTF();
            StructureTemplate template = new StructureTemplate();
            template.load((CompoundTag) readTag(in, type));
            return template;
        } catch (IOException e) {
            // Read failures throw here; Minecraft logs them and returns no template.
            throw new IllegalStateException("Cannot read template " + path, e);
        }
    }

    // The gzipped binary NBT of a structure file.
    private static Tag readTag(DataInputStream in, int type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            // Shorts become IntTag here, where Minecraft reads a ShortTag; tag types not listed
            // fail instead of being read.
            case Tag.TAG_SHORT: return IntTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                int element = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(readTag(in, element));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (int t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) compound.put(in.readUTF(), readTag(in, t));
                return compound;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
