// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

// Records each item drawn in calls.
public class ItemRenderer {
    private static final Pattern BUILTIN_ENTITY = Pattern.compile("\"parent\"\\s*:\\s*\"(minecraft:)?builtin/entity\"");
    public final List<String> calls = new ArrayList<>();

    // A foil stack also asks for the glint buffer.
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffers, RenderType renderType, boolean noEntity, boolean withGlint) {
        // Only requests the glint buffer and returns the base consumer, while Minecraft returns a
        // consumer that writes to both.
        if (withGlint) buffers.getBuffer(RenderType.entityGlintDirect());
        return buffers.getBuffer(renderType);
    }

    // Item models span the unit cube: its two opposite corners are drawn through the pose.
    public void renderModelLists(BakedModel model, ItemStack stack, int packedLight, int packedOverlay, PoseStack poseStack, VertexConsumer consumer) {
        calls.add("renderModelLists(" + model + "," + id(stack) + "," + packedLight + "," + packedOverlay + ")");
        // Draws two corner vertices instead of the model's quads, which Minecraft draws.
        consumer.addVertex(poseStack.last(), 0.0F, 0.0F, 0.0F).setColor(-1).setLight(packedLight);
        consumer.addVertex(poseStack.last(), 1.0F, 1.0F, 1.0F).setColor(-1).setLight(packedLight);
    }

    // An item whose model (models/item/<id>.json) has the parent builtin/entity draws through its
    // custom renderer.
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        calls.add("renderStatic(" + id(stack) + "," + displayContext + "," + packedLight + "," + packedOverlay + ")");
        // Other items draw nothing here, while Minecraft renders their baked model.
        if (stack.isEmpty() || !builtinEntity(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.getItem()).getCustomRenderer();
        if (custom != null) custom.renderByItem(stack, displayContext, poseStack, buffers, packedLight, packedOverlay);
    }

    private static boolean builtinEntity(ResourceLocation item) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Reads the item's model JSON from the classpath, where Minecraft asks the baked model
        // whether it uses a custom renderer.
        String path = "assets/" + item.getNamespace() + "/models/item/" + item.getPath() + ".json";
        try (InputStream in = (loader != null ? loader : ItemRenderer.class.getClassLoader()).getResourceAsStream(path)) {
            return in != null && BUILTIN_ENTITY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)).find();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String id(ItemStack stack) {
        return stack.isEmpty() ? "empty" : String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
