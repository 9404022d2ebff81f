// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /**
     * Only stores the age; Minecraft's setAge also syncs the baby flag when the age crosses zero.
     */
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public void setBaby(boolean baby) {
        setAge(baby ? -24000 : 0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && age != 0) {
            age += age < 0 ? 1 : -1;
        }
    }
}
