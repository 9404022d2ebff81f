/*
 * Carves a deep, stepped trench into each chunk whose sampled biomes include the abyssal trench
 * biome, then dresses the new floor with natural blocks, plants, ores, vents, cliff shapes and
 * occasional ruins or a vault chest. The place method walks every column: findOceanFloor locates
 * the seabed, trenchStrength scaled by biomeEdgeFade gives a strength in [0, 1], and targetFloorY
 * turns that into a new floor height before the column is rebuilt and decorated. Each carved
 * column is recorded as a CliffSeed, and that shared list drives the second pass (cliffs) and the
 * structure pickers, which choose their anchor floors from it. Cliffs must run only after every
 * column is carved, because they test neighbouring cells for water.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootTable;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class AbyssalTrenchFeature extends Feature<NoneFeatureConfiguration> {
	/**
	 * Biome that isTrench looks for at several heights, both to accept a chunk and to measure
	 * distance to the biome edge.
	 */
	private static final ResourceKey<Biome> ABYSSAL_TRENCH = ResourceKey.create(Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("moar_tools", "abyssal_trench"));
	/**
	 * Fixed water surface: water fills start at SEA_LEVEL - 1, the floor search starts there, and
	 * isTrench derives its sample heights from it.
	 */
	private static final int SEA_LEVEL = 63;
	/**
	 * Lowest carved floor height; targetFloorY clamps to it and the wall rebuild loop stops at it.
	 */
	private static final int MIN_TRENCH_Y = -60;
	/**
	 * Loot table set on the chest at the centre of a pressure vault.
	 */
	private static final ResourceKey<LootTable> PRESSURE_VAULT_LOOT = ResourceKey.create(Registries.LOOT_TABLE,
			ResourceLocation.fromNamespaceAndPath("moar_tools", "chests/pressure_vault"));
	/**
	 * Loot table for the optional chest at the centre of an abyssal ruin.
	 */
	private static final ResourceKey<LootTable> ABYSSAL_RUIN_LOOT = ResourceKey.create(Registries.LOOT_TABLE,
			ResourceLocation.fromNamespaceAndPath("moar_tools", "chests/abyssal_ruin"));
	/**
	 * Loot table handed to each suspicious gravel dig site around a ruin.
	 */
	private static final ResourceKey<LootTable> ABYSSAL_ARCHAEOLOGY_LOOT = ResourceKey.create(Registries.LOOT_TABLE,
			ResourceLocation.fromNamespaceAndPath("moar_tools", "archaeology/abyssal_ruin"));

	public AbyssalTrenchFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	/**
	 * Returns true when at least one column or structure was written. Chunk bounds come from
	 * masking the origin down to a multiple of 16, so x = 37 gives minX = 32 and x = -5 gives -16.
	 * A chunk that holds any structure start is skipped entirely. A 4 x 4 grid at local offsets 1,
	 * 5, 9 and 13 then checks for the trench biome, so a trench that touches none of those 16
	 * columns leaves the chunk untouched.
	 */
	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		WorldGenLevel level = context.level();
		RandomSource random = context.random();
		int minX = context.origin().getX() & ~15;
		int minZ = context.origin().getZ() & ~15;
		boolean changed = false;
		List<CliffSeed> cliffSeeds = new ArrayList<>();

		ChunkPos chunkPos = new ChunkPos(minX >> 4, minZ >> 4);
		if (!level.getLevel().structureManager().startsForStructure(chunkPos, structure -> true).isEmpty())
			return false;

		boolean trenchChunk = false;
		for (int sx = 1; sx < 16 && !trenchChunk; sx += 4)
			for (int sz = 1; sz < 16; sz += 4)
				if (isTrench(level, minX + sx, minZ + sz)) {
					trenchChunk = true;
					break;
				}
		if (!trenchChunk)
			return false;

		for (int localX = 0; localX < 16; localX++) {
			for (int localZ = 0; localZ < 16; localZ++) {
				int x = minX + localX;
				int z = minZ + localZ;
				// Integer.MIN_VALUE means no water-over-solid boundary was found, so the column is
				// left as it is.
				int originalFloor = findOceanFloor(level, x, z);
				if (originalFloor == Integer.MIN_VALUE)
					continue;

				// Captured before the rebuild overwrites it; placeNaturalFloor may copy it onto
				// the new floor.
				BlockState originalSurface = level.getBlockState(new BlockPos(x, originalFloor, z));
				double edgeFade = biomeEdgeFade(level, x, z);
				// Near the biome edge the strength keeps only a quarter of its value: edgeFade 0
				// gives 0.25x, and edgeFade 1 gives the full trenchStrength.
				double strength = trenchStrength(x, z) * (0.25 + edgeFade * 0.75);
				int targetFloor = targetFloorY(originalFloor, strength, x, z);
				// No carving applies here, but the water above the old floor is still rewritten to
				// source water so that the column matches carved neighbours.
				if (targetFloor >= originalFloor) {
					for (int y = SEA_LEVEL - 1; y > originalFloor; y--)
						level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 2);
					changed = true;
					continue;
				}

				// Bedrock stays intact.
				for (int y = originalFloor; y >= MIN_TRENCH_Y; y--) {
					BlockPos wall = new BlockPos(x, y, z);
					if (!level.getBlockState(wall).is(Blocks.BEDROCK))
						level.setBlock(wall, wallStateForDepth(x, y, z), 2);
				}
				for (int y = SEA_LEVEL - 1; y > originalFloor; y--)
					level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 2);
				// Clears everything above the new floor. For example, with originalFloor 40 and
				// targetFloor -16, y 62 down to -15 becomes water.
				for (int y = SEA_LEVEL - 1; y > targetFloor; y--)
					level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 2);

				BlockPos floor = new BlockPos(x, targetFloor, z);
				placeNaturalFloor(level, floor, originalSurface, random);
				// Each column draws its own long here, so the cliff pass later gets a per-column
				// random stream that does not depend on how many seeds come before it.
				cliffSeeds.add(new CliffSeed(floor, strength, x, z, random.nextLong()));

				// Rubble and coral apply only to floors at or below y 0. placeCoral repeats the y
				// check on the cell above.
				if (floor.getY() <= 0)
					placeRubble(level, floor.above(), random);
				if (floor.getY() <= 0)
					placeCoral(level, floor.above(), random);
				placeBloodKelp(level, floor.above(), random);
				// One deep column in 30 (floor at y -32 or below) hides a crystal ore 2 to 7
				// blocks under the floor, and half of those get a second ore one block sideways.
				if (floor.getY() <= -32 && random.nextInt(30) == 0) {
					int oreDepth = 2 + random.nextInt(6);
					setUnlessBedrock(level, floor.below(oreDepth), MoarToolsModBlocks.ABYSSAL_CRYSTAL_ORE.get().defaultBlockState());
					if (random.nextBoolean())
						setUnlessBedrock(level, floor.below(oreDepth).relative(randomHorizontal(random)),
								MoarToolsModBlocks.ABYSSAL_CRYSTAL_ORE.get().defaultBlockState());
				}
				// Vent fields are rare (1 in 300) and only on floors at y -28 or below.
				if (floor.getY() <= -28 && random.nextInt(300) == 0)
					placeVentField(level, floor, random);
				// About one column in 260 gets a buried sulfur deposit 2 to 5 blocks below the
				// floor.
				if (random.nextInt(260) == 0)
					setUnlessBedrock(level, floor.below(2 + random.nextInt(4)), MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState());
				changed = true;
			}
		}

		// Cliffs are added only after the whole floor map of the chunk is finished.
		for (CliffSeed seed : cliffSeeds)
			placeCliffFormation(level, seed.floor(), seed.strength(), seed.x(), seed.z(), RandomSource.create(seed.seed()));

		// A ruin is tried in 1 of 9 trench chunks and a vault in 1 of 24. Both draw their anchor
		// from the same seed list and are attempted independently.
		if (random.nextInt(9) == 0)
			changed |= placeAbyssalRuin(level, cliffSeeds, minX, minZ, random);
		if (random.nextInt(24) == 0)
			changed |= placePressureVault(level, cliffSeeds, minX, minZ, random);
		return changed;
	}

	/**
	 * Makes up to 72 random picks from the carved columns and builds on the first that is deep (y
	 * -38 or lower), strongly carved (strength 0.82 or more), has water above and leaves a 9 x 9
	 * footprint inside the chunk. It returns true on the first accepted pick even when no chest is
	 * placed, and false when all picks fail.
	 */
	private static boolean placeAbyssalRuin(WorldGenLevel level, List<CliffSeed> seeds, int minX, int minZ, RandomSource random) {
		if (seeds.isEmpty())
			return false;
		for (int attempt = 0; attempt < 72; attempt++) {
			CliffSeed seed = seeds.get(random.nextInt(seeds.size()));
			BlockPos floor = seed.floor();
			if (floor.getY() > -38 || seed.strength() < 0.82 || level.getFluidState(floor.above()).getType() != Fluids.WATER)
				continue;
			if (!ruinFitsChunk(floor, minX, minZ))
				continue;

			// Style 3 maps to the default branch, so each of the four layouts has an equal chance.
			int style = random.nextInt(4);
			placeRuinFoundation(level, floor, random);
			switch (style) {
				case 0 -> placeCollapsedWatchtower(level, floor, random);
				case 1 -> placeDrownedGraves(level, floor, random);
				case 2 -> placeBrokenWorkshop(level, floor, random);
				default -> placeAbyssalArch(level, floor, random);
			}

			int archaeology = 2 + random.nextInt(3);
			List<BlockPos> digSites = new ArrayList<>();
			// Candidate dig sites form the 7 x 7 square around the anchor without its inner 3 x 3,
			// giving 40 cells. Only cells with water directly above are kept.
			for (int dx = -3; dx <= 3; dx++)
				for (int dz = -3; dz <= 3; dz++) {
					if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1)
						continue;
					BlockPos dig = floor.offset(dx, 0, dz);
					if (level.getFluidState(dig.above()).getType() == Fluids.WATER)
						digSites.add(dig);
				}
			// Sites are removed as they are used, so 2 to 4 gravel blocks never land on the same
			// cell. Fewer are placed if fewer sites qualified.
			for (int i = 0; i < archaeology && !digSites.isEmpty(); i++)
				placeSuspiciousGravel(level, digSites.remove(random.nextInt(digSites.size())), random);

			// Two in three ruins also get a loot chest in the middle.
			if (random.nextInt(3) != 0) {
				// The centre cell one above the floor is left open by every ruin layout, so it is
				// still water unless something else filled it.
				BlockPos chestPos = floor.above();
				if (level.getFluidState(chestPos).getType() == Fluids.WATER) {
					level.setBlock(chestPos, Blocks.CHEST.defaultBlockState()
							.setValue(ChestBlock.FACING, randomHorizontal(random))
							.setValue(BlockStateProperties.WATERLOGGED, true), 2);
					// The loot table is set with a seed only on the block entity. The extra
					// persistent-data flag marks this chest as ruin loot.
					if (level.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity chest) {
						chest.setLootTable(ABYSSAL_RUIN_LOOT, random.nextLong());
						chest.getPersistentData().putBoolean("moar_tools:abyssal_ruin", true);
						chest.setChanged();
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Fills a rough disc of radius about 3.6 (dx² + dz² ≤ 13) at floor level and skips 1 cell in
	 * 7. Each kept cell has a 1 in 5 chance of chiseled bricks; the rest split evenly between
	 * smooth stone and plain bricks.
	 */
	private static void placeRuinFoundation(WorldGenLevel level, BlockPos floor, RandomSource random) {
		for (int dx = -3; dx <= 3; dx++)
			for (int dz = -3; dz <= 3; dz++) {
				if (dx * dx + dz * dz > 13 || random.nextInt(7) == 0)
					continue;
				BlockPos pos = floor.offset(dx, 0, dz);
				level.setBlock(pos, (random.nextInt(5) == 0
						? MoarToolsModBlocks.CHISELED_ABYSSAL_STONE_BRICKS.get()
						: (random.nextBoolean() ? MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get() : MoarToolsModBlocks.ABYSSAL_STONE_BRICKS.get())).defaultBlockState(), 2);
			}
	}

	/**
	 * Builds the 5 x 5 ring (cells with |dx| or |dz| equal to 2) up to height 5. A cell survives
	 * only if y ≤ 2 + |dx - dz| + (0..2), so walls stay low along the dx = dz diagonal and reach
	 * full height at the opposite corners. One cell in 8 is also dropped at random.
	 */
	private static void placeCollapsedWatchtower(WorldGenLevel level, BlockPos floor, RandomSource random) {
		for (int y = 1; y <= 5; y++)
			for (int dx = -2; dx <= 2; dx++)
				for (int dz = -2; dz <= 2; dz++) {
					if (Math.abs(dx) != 2 && Math.abs(dz) != 2)
						continue;
					if (dz == -2 && dx == 0 && y <= 2)
						continue; // Broken doorway.
					int collapse = Math.abs(dx - dz) + random.nextInt(3);
					if (y > 2 + collapse || random.nextInt(8) == 0)
						continue;
					placeRuinBlock(level, floor.offset(dx, y, dz), random);
				}
	}

	/**
	 * Puts six grave markers at x = ±2 and z = -2, 0, 2, each one or two blocks tall, plus a
	 * smooth stone slab at floor level one block inward from each marker.
	 */
	private static void placeDrownedGraves(WorldGenLevel level, BlockPos floor, RandomSource random) {
		for (int z = -2; z <= 2; z += 2)
			for (int side : new int[]{-2, 2}) {
				BlockPos marker = floor.offset(side, 1, z);
				placeRuinBlock(level, marker, random);
				if (random.nextBoolean())
					placeRuinBlock(level, marker.above(), random);
				BlockPos grave = floor.offset(side > 0 ? 1 : -1, 0, z);
				level.setBlock(grave, MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get().defaultBlockState(), 2);
			}
	}

	/**
	 * Builds a back wall along z = 2 and a side wall along x = -3, each leaving a gap at 0, and
	 * adds four corner posts one block higher. Half the time a sulfur deposit sits in the floor.
	 */
	private static void placeBrokenWorkshop(WorldGenLevel level, BlockPos floor, RandomSource random) {
		for (int x = -3; x <= 3; x++)
			if (x != 0)
				placeRuinBlock(level, floor.offset(x, 1, 2), random);
		for (int z = -2; z <= 2; z++)
			if (z != 0)
				placeRuinBlock(level, floor.offset(-3, 1, z), random);
		for (int x : new int[]{-3, 3})
			for (int z : new int[]{-2, 2})
				placeRuinBlock(level, floor.offset(x, 2, z), random);
		if (random.nextBoolean())
			level.setBlock(floor.offset(2, 0, -1), MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState(), 2);
	}

	/**
	 * Two pillars 4 blocks tall (y 1 to 4) stand two blocks either side of the anchor across a
	 * random heading. A lintel spans y 5, and its offset-1 block is missing half the time.
	 */
	private static void placeAbyssalArch(WorldGenLevel level, BlockPos floor, RandomSource random) {
		Direction direction = randomHorizontal(random);
		Direction side = direction.getClockWise();
		for (int offset : new int[]{-2, 2}) {
			BlockPos pillar = floor.relative(side, offset).above();
			for (int y = 0; y < 4; y++)
				placeRuinBlock(level, pillar.above(y), random);
		}
		for (int offset = -2; offset <= 2; offset++) {
			if (offset == 1 && random.nextBoolean())
				continue; // Damaged lintel.
			placeRuinBlock(level, floor.relative(side, offset).above(5), random);
		}
	}

	/**
	 * Fills only water cells outside any structure, so ruin parts never cut into terrain or other
	 * builds. The block is cracked 1 time in 6; otherwise lichen 1 in 5, else plain bricks.
	 */
	private static void placeRuinBlock(WorldGenLevel level, BlockPos pos, RandomSource random) {
		if (isStructureProtected(level, pos) || level.getFluidState(pos).getType() != Fluids.WATER)
			return;
		level.setBlock(pos, (random.nextInt(6) == 0
				? MoarToolsModBlocks.CRACKED_ABYSSAL_STONE_BRICKS.get()
				: (random.nextInt(5) == 0 ? MoarToolsModBlocks.LICHEN_ABYSSAL_STONE_BRICKS.get() : MoarToolsModBlocks.ABYSSAL_STONE_BRICKS.get())).defaultBlockState(), 2);
	}

	/**
	 * The block entity exists only after setBlock, so the loot table and flag are applied right
	 * after placement, through an instanceof check.
	 */
	private static void placeSuspiciousGravel(WorldGenLevel level, BlockPos pos, RandomSource random) {
		level.setBlock(pos, Blocks.SUSPICIOUS_GRAVEL.defaultBlockState(), 2);
		if (level.getBlockEntity(pos) instanceof BrushableBlockEntity brushable) {
			brushable.setLootTable(ABYSSAL_ARCHAEOLOGY_LOOT, random.nextLong());
			brushable.getPersistentData().putBoolean("moar_tools:abyssal_archaeology", true);
			brushable.setChanged();
		}
	}

	/**
	 * Keeps the 9 x 9 area (±4) inside the chunk. For minX 32, the anchor x must lie between 36
	 * and 43.
	 */
	private static boolean ruinFitsChunk(BlockPos floor, int minX, int minZ) {
		return floor.getX() - 4 >= minX && floor.getX() + 4 <= minX + 15
				&& floor.getZ() - 4 >= minZ && floor.getZ() + 4 <= minZ + 15;
	}

	/**
	 * Same picking scheme as ruins, with up to 80 tries but stricter limits: the floor at y -48 or
	 * lower, strength 0.9 or more, and a 5 x 5 footprint inside the chunk. The first accepted pick
	 * builds a pad, corner posts and a chest, then returns true.
	 */
	private static boolean placePressureVault(WorldGenLevel level, List<CliffSeed> seeds, int minX, int minZ, RandomSource random) {
		if (seeds.isEmpty())
			return false;
		for (int attempt = 0; attempt < 80; attempt++) {
			CliffSeed seed = seeds.get(random.nextInt(seeds.size()));
			BlockPos floor = seed.floor();
			if (floor.getY() > -48 || seed.strength() < 0.9
					|| level.getFluidState(floor.above()).getType() != Fluids.WATER)
				continue;
			if (!cacheFitsChunk(floor, minX, minZ))
				continue;

			for (int dx = -2; dx <= 2; dx++)
				for (int dz = -2; dz <= 2; dz++) {
					BlockPos pad = floor.offset(dx, 0, dz);
					// Chiseled accents go on the four pad corners and the four cells next to the
					// centre. The centre and the remaining cells are smooth stone.
					boolean accent = (Math.abs(dx) == 2 && Math.abs(dz) == 2) || Math.abs(dx) + Math.abs(dz) == 1;
					level.setBlock(pad, (accent
							? MoarToolsModBlocks.CHISELED_ABYSSAL_STONE_BRICKS.get()
							: MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get()).defaultBlockState(), 2);
				}
			for (int dx : new int[]{-2, 2})
				for (int dz : new int[]{-2, 2}) {
					BlockPos post = floor.offset(dx, 1, dz);
					level.setBlock(post, MoarToolsModBlocks.CHISELED_ABYSSAL_STONE_BRICKS.get().defaultBlockState(), 2);
					level.setBlock(post.above(), MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get().defaultBlockState(), 2);
				}
			// The chest sits on the pad centre, waterlogged, facing a random horizontal direction.
			BlockPos chestPos = floor.above();
			level.setBlock(chestPos, Blocks.CHEST.defaultBlockState()
							.setValue(ChestBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(random))
							.setValue(BlockStateProperties.WATERLOGGED, true), 2);
			if (level.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity chest) {
				chest.setLootTable(PRESSURE_VAULT_LOOT, random.nextLong());
				chest.getPersistentData().putBoolean("moar_tools:pressure_vault", true);
				chest.setChanged();
			}
			return true;
		}
		return false;
	}

	/**
	 * Keeps the 5 x 5 pad (±2) inside the chunk. For minX 32, the anchor x must lie between 34 and
	 * 45.
	 */
	private static boolean cacheFitsChunk(BlockPos floor, int minX, int minZ) {
		return floor.getX() - 2 >= minX && floor.getX() + 2 <= minX + 15
				&& floor.getZ() - 2 >= minZ && floor.getZ() + 2 <= minZ + 15;
	}

	/**
	 * Scans down from just below the water surface and returns the y of the first block that is
	 * not water and not air, with water directly above it. Dry columns, or columns with no such
	 * boundary above the build floor, return Integer.MIN_VALUE.
	 */
	private static int findOceanFloor(WorldGenLevel level, int x, int z) {
		for (int y = SEA_LEVEL - 1; y > level.getMinBuildHeight() + 1; y--) {
			BlockPos water = new BlockPos(x, y, z);
			BlockPos below = water.below();
			if (level.getFluidState(water).getType() == Fluids.WATER
					&& level.getFluidState(below).getType() != Fluids.WATER
					&& !level.getBlockState(below).isAir())
				return below.getY();
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Depends only on coordinates, so neighbouring chunks agree on trench shape. The sine of a
	 * slowly winding centreline gives a lateral distance in [0, 1]. Up to 0.42 counts as full core
	 * (1.0) and from 0.84 on as 0. In between a smoothstep is used: a distance of 0.63 gives
	 * channel 0.5, then 0.5 · 0.5 · (3 - 1) = 0.5.
	 */
	private static double trenchStrength(int x, int z) {
		double centerline = x * 0.048 + z * 0.010 + Math.sin(z * 0.012) * 0.42 + Math.sin((x + z) * 0.0045 + 1.7) * 0.18;
		double lateralDistance = Math.abs(Math.sin(centerline));
		double deepCore = 0.42;
		double outerShoulder = 0.84;
		if (lateralDistance <= deepCore)
			return 1.0;
		double channel = 1.0 - Mth.clamp((lateralDistance - deepCore) / (outerShoulder - deepCore), 0.0, 1.0);
		return channel * channel * (3.0 - 2.0 * channel);
	}

	/**
	 * Strength under 0.10 keeps the original floor. Otherwise a small coordinate wobble gives
	 * "rugged", which is mapped piecewise to a fraction of the depth available down to
	 * MIN_TRENCH_Y. For example, floor 40 (max depth 100) and rugged 0.5 give 0.53 + (0.1 / 0.26)
	 * · 0.09 ≈ 0.565, so the depth is 56 and the new floor is -16.
	 */
	private static int targetFloorY(int originalFloor, double strength, int x, int z) {
		if (strength < 0.10)
			return originalFloor;

		int maximumDepth = originalFloor - MIN_TRENCH_Y;
		double rugged = Mth.clamp(strength + Math.sin(x * 0.17 + z * 0.07) * 0.018
				+ Math.cos(z * 0.13 - x * 0.04) * 0.012, 0.0, 1.0);
		// The depth curve jumps at 0.18, 0.40 and 0.66, which gives each side a stepped
		// basin/plateau profile instead of a smooth canyon.
		double depthFactor;
		if (rugged < 0.18)
			depthFactor = (rugged / 0.18) * 0.10;
		else if (rugged < 0.40)
			depthFactor = 0.28 + ((rugged - 0.18) / 0.22) * 0.08;
		else if (rugged < 0.66)
			depthFactor = 0.53 + ((rugged - 0.40) / 0.26) * 0.09;
		else
			depthFactor = 0.81 + ((rugged - 0.66) / 0.34) * 0.19;

		int depth = (int) Math.round(maximumDepth * depthFactor);
		return Mth.clamp(originalFloor - depth, MIN_TRENCH_Y, originalFloor);
	}

	/**
	 * Looks outward in four directions at distances 2, 4, …, 12 and stops at the first ring that
	 * leaves the biome: d = 2 gives 0, d = 6 gives 0.4. A column with trench biome at all 24
	 * checks gets 1.0.
	 */
	private static double biomeEdgeFade(WorldGenLevel level, int x, int z) {
		for (int distance = 2; distance <= 12; distance += 2)
			if (!isTrench(level, x + distance, z) || !isTrench(level, x - distance, z)
					|| !isTrench(level, x, z + distance) || !isTrench(level, x, z - distance))
				return Mth.clamp((distance - 2) / 10.0, 0.0, 1.0);
		return 1.0;
	}

	/**
	 * Biomes can vary with height, so four heights (y 50, 24, 0 and -32) are checked and any
	 * single match counts.
	 */
	private static boolean isTrench(WorldGenLevel level, int x, int z) {
		return level.getBiome(new BlockPos(x, SEA_LEVEL - 13, z)).is(ABYSSAL_TRENCH)
				|| level.getBiome(new BlockPos(x, SEA_LEVEL - 39, z)).is(ABYSSAL_TRENCH)
				|| level.getBiome(new BlockPos(x, SEA_LEVEL - 63, z)).is(ABYSSAL_TRENCH)
				|| level.getBiome(new BlockPos(x, -32, z)).is(ABYSSAL_TRENCH);
	}

	/**
	 * The chance of deep-stone blocks grows as the floor gets lower: y 18 gives 0, y -2 gives 0.5,
	 * and y -22 or below gives 1. In the deep branch, the roll picks ventstone about 1.2% of the
	 * time, cobblestone about 21%, smooth stone 6% and plain abyssal stone otherwise.
	 */
	private static void placeNaturalFloor(WorldGenLevel level, BlockPos floor, BlockState originalSurface, RandomSource random) {
		double abyssBlend = Mth.clamp((18.0 - floor.getY()) / 40.0, 0.0, 1.0);
		float roll = random.nextFloat();
		if (random.nextDouble() < abyssBlend) {
			if (roll < 0.012F)
				setUnlessBedrock(level, floor, MoarToolsModBlocks.VENTSTONE.get().defaultBlockState());
			else if (roll < 0.22F)
				setUnlessBedrock(level, floor, MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState());
			else if (roll < 0.28F)
				setUnlessBedrock(level, floor, MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get().defaultBlockState());
			else
				setUnlessBedrock(level, floor, MoarToolsModBlocks.ABYSSAL_STONE.get().defaultBlockState());
		} else {
			setUnlessBedrock(level, floor, copyableUpperFloor(originalSurface));
		}
	}

	/**
	 * Keeps the old surface only for the listed natural ground blocks. Anything else becomes
	 * stone.
	 */
	private static BlockState copyableUpperFloor(BlockState original) {
		if (original.is(Blocks.SAND) || original.is(Blocks.GRAVEL) || original.is(Blocks.CLAY)
				|| original.is(Blocks.STONE) || original.is(Blocks.DEEPSLATE)
				|| original.is(Blocks.DIRT) || original.is(Blocks.COARSE_DIRT))
			return original;
		return Blocks.STONE.defaultBlockState();
	}

	/**
	 * Picks a block from the coordinates alone, so a position yields the same block whenever it is
	 * asked for. The hash folds into 0..999 with floorMod, and a roll below the depth blend (0 at
	 * y 16, 1 at y -22 and below) gives abyssal stone, or cobblestone when the hash is a multiple
	 * of 7. Otherwise a multiple of 5 gives sandstone and a multiple of 7 gives andesite.
	 */
	private static BlockState wallStateForDepth(int x, int y, int z) {
		double abyssBlend = Mth.clamp((16.0 - y) / 38.0, 0.0, 1.0);
		int hash = Math.floorMod(x * 73428767 ^ y * 912931 ^ z * 438289, 1000);
		double roll = hash / 1000.0;
		if (roll < abyssBlend)
			return hash % 7 == 0 ? MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState()
					: MoarToolsModBlocks.ABYSSAL_STONE.get().defaultBlockState();
		if (hash % 5 == 0)
			return Blocks.SANDSTONE.defaultBlockState();
		if (hash % 7 == 0)
			return Blocks.ANDESITE.defaultBlockState();
		return Blocks.STONE.defaultBlockState();
	}

	/**
	 * One call in 24 scatters a disc of radius 1 or 2 one block above the floor, skipping a
	 * quarter of the cells and any cell that is not water. The centre may get a second block
	 * stacked on top.
	 */
	private static void placeRubble(WorldGenLevel level, BlockPos pos, RandomSource random) {
		if (random.nextInt(24) != 0 || level.getFluidState(pos).getType() != Fluids.WATER)
			return;
		int radius = 1 + random.nextInt(2);
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++) {
				if (dx * dx + dz * dz > radius * radius || random.nextInt(4) == 0)
					continue;
				BlockPos rock = pos.offset(dx, 0, dz);
				if (level.getFluidState(rock).getType() != Fluids.WATER)
					continue;
				level.setBlock(rock, (random.nextInt(4) == 0
						? MoarToolsModBlocks.SMOOTH_ABYSSAL_STONE.get()
						: MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get()).defaultBlockState(), 2);
				if (dx == 0 && dz == 0 && random.nextInt(3) == 0
						&& level.getFluidState(rock.above()).getType() == Fluids.WATER)
					level.setBlock(rock.above(), MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState(), 2);
			}
	}

	/**
	 * Acts only on columns whose strength is within 0.055 of one of the depth-curve jumps. For
	 * example, 0.45 is 0.05 from 0.40 and qualifies, while 0.30 does not. Strength at or below the
	 * jump gives the upper side, where a ledge may grow. Strength above it gives the lower side,
	 * where a fin may rise. Each has a 1 in 9 chance.
	 */
	private static void placeCliffFormation(WorldGenLevel level, BlockPos floor, double strength, int x, int z, RandomSource random) {
		double[] drops = {0.18, 0.40, 0.66};
		double nearestDrop = drops[0];
		double nearestDistance = Math.abs(strength - nearestDrop);
		for (int i = 1; i < drops.length; i++) {
			double distance = Math.abs(strength - drops[i]);
			if (distance < nearestDistance) {
				nearestDistance = distance;
				nearestDrop = drops[i];
			}
		}
		if (nearestDistance > 0.055)
			return;

		Direction inward = inwardDirection(x, z);
		Direction sideways = inward.getClockWise();
		// Upper edges get ledges/overhangs.
		if (strength <= nearestDrop && random.nextInt(9) == 0) {
			// The ledge runs 6 to 10 blocks toward the deeper side at one block above this
			// column's floor. It is 5 to 9 blocks wide, and the last three rows narrow by one on
			// each side.
			int length = 6 + random.nextInt(5);
			int halfWidth = 2 + random.nextInt(3);
			for (int forward = 1; forward <= length; forward++) {
				// Taper toward the tip so the ledge reads as rock, not another square cliff.
				int taper = forward > length - 3 ? 1 : 0;
				for (int side = -halfWidth + taper; side <= halfWidth - taper; side++) {
					// Holes are more common at the tip: 1 in 3 in the last two rows, 1 in 10
					// elsewhere.
					if (random.nextInt(forward > length - 2 ? 3 : 10) == 0)
						continue;
					BlockPos ledge = floor.relative(inward, forward).relative(sideways, side).above();
					if (isStructureProtected(level, ledge)
							|| level.getFluidState(ledge).getType() != Fluids.WATER)
						continue;
					level.setBlock(ledge, wallStateForDepth(ledge.getX(), ledge.getY(), ledge.getZ()), 2);
					// Leave a slim underside so the shelf reads 3D.
					if (forward <= length - 1 && random.nextBoolean()) {
						BlockPos underside = ledge.below();
						if (!isStructureProtected(level, underside)
								&& level.getFluidState(underside).getType() == Fluids.WATER)
							level.setBlock(underside, wallStateForDepth(underside.getX(), underside.getY(), underside.getZ()), 2);
					}
					// Only the centre cell at half length gets a chance of coral and kelp on top.
					if (forward == length / 2 && side == 0) {
						BlockPos top = ledge.above();
						placeCoral(level, top, random);
						placeBloodKelp(level, top, random);
					}
				}
			}
		}
		// Lower edges get fin-shaped rock columns.
		if (strength > nearestDrop && random.nextInt(9) == 0) {
			// The fin is 5 to 9 columns wide across the inward direction. The centre column is 7
			// to 15 tall and each step sideways loses about 2, but never drops below 2. A column
			// stops at the first non-water or structure-protected cell.
			int height = 7 + random.nextInt(9);
			int width = 2 + random.nextInt(3);
			for (int side = -width; side <= width; side++) {
				int columnHeight = Math.max(2, height - Math.abs(side) * 2 - random.nextInt(2));
				BlockPos base = floor.relative(sideways, side).above();
				for (int up = 0; up < columnHeight; up++) {
					BlockPos rib = base.above(up);
					if (isStructureProtected(level, rib)
							|| level.getFluidState(rib).getType() != Fluids.WATER)
						break;
					level.setBlock(rib, wallStateForDepth(rib.getX(), rib.getY(), rib.getZ()), 2);
				}
			}
		}
	}

	/**
	 * Samples trenchStrength two blocks away in each horizontal direction and returns the
	 * strongest. Because the comparison is strict, a tie keeps the direction met first, and the
	 * start value of -1 makes sure the first direction is taken.
	 */
	private static Direction inwardDirection(int x, int z) {
		Direction best = Direction.NORTH;
		double bestStrength = -1.0;
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			double candidate = trenchStrength(x + direction.getStepX() * 2, z + direction.getStepZ() * 2);
			if (candidate > bestStrength) {
				bestStrength = candidate;
				best = direction;
			}
		}
		return best;
	}

	/**
	 * Returns true for any position inside any structure, and is used to keep decorative rock out
	 * of them.
	 */
	private static boolean isStructureProtected(WorldGenLevel level, BlockPos pos) {
		return level.getLevel().structureManager().hasAnyStructureAt(pos);
	}

	/**
	 * Places glow coral only in water at y 0 or below, with a 1 in 5 chance and a random hue from
	 * 0 to 4.
	 */
	private static void placeCoral(WorldGenLevel level, BlockPos pos, RandomSource random) {
		if (pos.getY() > 0 || random.nextInt(5) != 0 || level.getFluidState(pos).getType() != Fluids.WATER)
			return;
		level.setBlock(pos, MoarToolsModBlocks.GLOW_CORAL.get().defaultBlockState()
				.setValue(GlowCoralBlock.HUE, random.nextInt(5))
				.setValue(GlowCoralBlock.WATERLOGGED, true), 2);
	}

	/**
	 * With a 1 in 6 chance at y 0 or below, grows a stalk of 10 to 28 segments. It stops at the
	 * first non-water cell, and TOP is set on the segment at index height - 1.
	 */
	private static void placeBloodKelp(WorldGenLevel level, BlockPos pos, RandomSource random) {
		if (pos.getY() > 0 || random.nextInt(6) != 0 || level.getFluidState(pos).getType() != Fluids.WATER)
			return;
		int height = 10 + random.nextInt(19);
		for (int i = 0; i < height; i++) {
			BlockPos segment = pos.above(i);
			if (level.getFluidState(segment).getType() != Fluids.WATER)
				break;
			level.setBlock(segment, MoarToolsModBlocks.BLOOD_KELP.get().defaultBlockState()
					.setValue(BloodKelpBlock.TOP, i == height - 1)
					.setValue(BloodKelpBlock.WATERLOGGED, true), 2);
		}
	}

	/**
	 * Fills rings by distance from the centre. Distance 0.75 or less (the centre only) gets
	 * thermal ventstone. Distance 1.75 or less (the 8 surrounding cells) gets sulfur. Distance
	 * 3.15 or less gets ventstone or cobblestone 4 times in 5, which includes (3, 0) but not (3,
	 * 1) at about 3.16. A sulfur deposit is also buried 1 to 2 blocks under the centre.
	 */
	private static void placeVentField(WorldGenLevel level, BlockPos center, RandomSource random) {
		int radius = 3;
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++) {
				double distance = Math.sqrt(dx * dx + dz * dz);
				BlockPos patch = center.offset(dx, 0, dz);
				if (distance <= 0.75)
					setUnlessBedrock(level, patch, MoarToolsModBlocks.THERMAL_VENTSTONE.get().defaultBlockState()
							.setValue(ThermalVentstoneBlock.WATERLOGGED, true));
				else if (distance <= 1.75)
					setUnlessBedrock(level, patch, MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState());
				else if (distance <= 3.15 && random.nextInt(5) != 0)
					setUnlessBedrock(level, patch, random.nextInt(4) == 0
							? MoarToolsModBlocks.ABYSSAL_COBBLESTONE.get().defaultBlockState()
							: MoarToolsModBlocks.VENTSTONE.get().defaultBlockState());
			}
		setUnlessBedrock(level, center.below(1 + random.nextInt(2)), MoarToolsModBlocks.SULFUR_DEPOSIT.get().defaultBlockState());
	}

	// Bedrock stays intact at the trench floor and under it.
	private static void setUnlessBedrock(WorldGenLevel level, BlockPos pos, BlockState state) {
		if (!level.getBlockState(pos).is(Blocks.BEDROCK))
			level.setBlock(pos, state, 2);
	}

	/**
	 * Picks one of the four horizontal directions with the given random.
	 */
	private static Direction randomHorizontal(RandomSource random) {
		return Direction.Plane.HORIZONTAL.getRandomDirection(random);
	}

	/**
	 * Holds one carved column for the later passes: its new floor, its strength, its column
	 * coordinates, and the seed for its cliff random.
	 */
	private record CliffSeed(BlockPos floor, double strength, int x, int z, long seed) {
	}
}
