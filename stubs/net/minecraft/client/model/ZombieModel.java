// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieModel<T extends Zombie> extends HumanoidModel<T> {
    public ZombieModel(ModelPart root) {
        super(root);
    }

    // Zombies hold both arms straight forward, on top of the walk swing.
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        rightArm.xRot = -(float) Math.PI / 2.0F;
        leftArm.xRot = -(float) Math.PI / 2.0F;
    }
}
