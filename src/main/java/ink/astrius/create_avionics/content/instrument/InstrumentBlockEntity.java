/*
 * Holds one instrument's latest reading. For the rain gauge it also keeps an accumulated total and
 * the precipitation kind, and for the almanac it keeps the current date. On the server, each
 * instrument samples every SAMPLE_INTERVAL ticks, offset by a hash of its position, and pushes a
 * block update to clients and comparators when the reading moves. The client eases the needle
 * toward the synced value each tick. The fields are written to NBT, and the same tag is sent to
 * clients as the update packet.
 */
package ink.astrius.create_avionics.content.instrument;

import ink.astrius.create_avionics.content.instrument.peripheral.InstrumentPeripheral;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * One instrument reading its atmosphere.
 *
 * Atmosphere is sampled on the server every {@link #SAMPLE_INTERVAL} ticks. The
 * needle is eased on the client toward the last value the server sent, so the
 * dial turns instead of stepping.
 */
public class InstrumentBlockEntity extends BlockEntity {
    /**
     * Also the number of ticks each rain gauge sample stands for when the total is accumulated.
     */
    public static final int SAMPLE_INTERVAL = 20;
    /**
     * Fraction of the remaining distance the needle covers on each client tick.
     */
    private static final float DIAL_EASING = 0.08F;
    /**
     * One in-game hour is 24000 / 24 = 1000 ticks.
     */
    private static final double TICKS_PER_HOUR = 1000.0;

    private final Instrument instrument;

    @Nullable
    private InstrumentPeripheral peripheral;

    private double value;
    private String source = "";
    private long sampledAt;

    private double totalMm;
    private Atmosphere.Precipitation precipitation = Atmosphere.Precipitation.NONE;

    /**
     * A placeholder until the first almanac sample. Its empty season makes unit() report "moon".
     */
    private Calendar.Date date = new Calendar.Date(0.0, Optional.empty(), Optional.empty(), Optional.empty(), 0, "");

    /**
     * -1 means the needle has not been placed yet, and clientTick snaps it to the target on its
     * first run.
     */
    private float dial = -1.0F;
    private float previousDial = -1.0F;

    public InstrumentBlockEntity(BlockPos pos, BlockState state) {
        super(Instruments.BLOCK_ENTITY.get(), pos, state);
        // Requires the block at this state to be an InstrumentBlock, otherwise the cast throws.
        instrument = ((InstrumentBlock) state.getBlock()).instrument();
    }

    public Instrument instrument() {
        return instrument;
    }

    public InstrumentPeripheral peripheral() {
        // Created on first request and reused after that.
        if (peripheral == null) {
            peripheral = InstrumentPeripheral.of(this);
        }
        return peripheral;
    }

    public double value() {
        return value;
    }

    public String source() {
        return source;
    }

    public long sampledAt() {
        return sampledAt;
    }

    public double totalMm() {
        return totalMm;
    }

    public Atmosphere.Precipitation precipitation() {
        return precipitation;
    }

    public Calendar.Date date() {
        return date;
    }

    /**
     * setChanged marks the reset for saving. A rain gauge syncs on every sample, so clients see
     * the reset at the next one.
     */
    public void resetTotal() {
        totalMm = 0.0;
        setChanged();
    }

    public String unit() {
        // An almanac without a season shows lunar progress, so it labels its unit "moon" in place
        // of "year".
        if (instrument == Instrument.ALMANAC && date.season().isEmpty()) {
            return "moon";
        }
        return instrument.unit();
    }

    public double normalized() {
        return instrument.normalize(value);
    }

    /**
     * The needle's position, interpolated between the last two client ticks.
     */
    public float dial(float partialTick) {
        // Linear interpolation between ticks. For example, a previous value of 0.2, a current
        // value of 0.3 and a partialTick of 0.5 give 0.25.
        return previousDial + (dial - previousDial) * partialTick;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, InstrumentBlockEntity be) {
        // Adding the position's hash spreads instruments across different ticks of the 20-tick
        // cycle, so they do not all sample on the same tick.
        if ((level.getGameTime() + pos.hashCode()) % SAMPLE_INTERVAL != 0) {
            return;
        }
        // The normalized value and source from before the sample are kept for comparison
        // afterward.
        double before = be.normalized();
        String sourceBefore = be.source;

        be.sample(level);

        // Syncs only when the needle moves more than 0.002 of its range or the source changes. For
        // example, 0.002 is 0.2 hPa on the barometer. The rain gauge syncs on every sample because
        // its total keeps growing even when the rate holds steady.
        if (Math.abs(be.normalized() - before) > 0.002 || !be.source.equals(sourceBefore) || be.instrument == Instrument.RAIN_GAUGE) {
            be.setChanged();
            // Sends the new data to clients, and the next line tells comparators to re-read the
            // signal.
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
            level.updateNeighbourForOutputSignal(pos, state.getBlock());
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, InstrumentBlockEntity be) {
        float target = (float) be.normalized();

        // On the first tick the needle snaps to the target, so it does not sweep in from zero.
        if (be.dial < 0.0F) {
            be.previousDial = be.dial = target;
            return;
        }
        be.previousDial = be.dial;
        // Moves 8% of the remaining gap each tick. From 0 toward 1, the needle is at 0.08 after
        // one tick and 0.1536 after two.
        be.dial += (target - be.dial) * DIAL_EASING;
    }

    private void sample(Level level) {
        // Readings are taken where the block sits in the world, not at its position inside a
        // sub-level.
        BlockPos world = Atmosphere.worldPos(level, worldPosition);
        sampledAt = level.getGameTime();

        switch (instrument) {
            case THERMOMETER -> apply(Atmosphere.temperature(level, world));
            case HYGROMETER -> apply(Atmosphere.humidity(level, world));
            case BAROMETER -> apply(Atmosphere.pressure(level, world));
            case RAIN_GAUGE -> {
                precipitation = Atmosphere.precipitation(level, world);
                apply(Atmosphere.precipitationRate(level, world));
                // The rate in mm/h times the hours per sample (20 / 1000 = 0.02 h). At 2.5 mm/h,
                // each sample adds 0.05 mm.
                totalMm += value * SAMPLE_INTERVAL / TICKS_PER_HOUR;
            }
            case ALMANAC -> {
                date = Calendar.at(level, world);
                // The almanac's range is 0..1, so its progress passes through normalize unchanged.
                value = date.progress();
                source = date.source();

                AlmanacBlock.Dial dial = date.season().isPresent() ? AlmanacBlock.Dial.SEASONS : AlmanacBlock.Dial.MOON;
                BlockState state = getBlockState();
                // The block state is rewritten only when the dial really changes, so a steady dial
                // does not trigger a block update on every sample.
                if (state.hasProperty(AlmanacBlock.DIAL) && state.getValue(AlmanacBlock.DIAL) != dial) {
                    level.setBlock(worldPosition, state.setValue(AlmanacBlock.DIAL, dial), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    private void apply(Atmosphere.Reading reading) {
        value = reading.value();
        source = reading.source();
    }

    public int comparatorSignal() {
        // Scales 0..1 to a signal of 0..15. For example, 0.5 becomes 7.5, which rounds to 8.
        return (int) Math.round(normalized() * 15.0);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Value", value);
        tag.putString("Source", source);
        tag.putLong("SampledAt", sampledAt);

        // Only a rain gauge writes its total and precipitation kind.
        if (instrument == Instrument.RAIN_GAUGE) {
            tag.putDouble("TotalMm", totalMm);
            tag.putString("Precipitation", precipitation.name());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        value = tag.getDouble("Value");
        source = tag.getString("Source");
        sampledAt = tag.getLong("SampledAt");
        // Keys absent from the tag read as 0 or an empty string. valueOf then throws on the empty
        // string, and the catch turns that into NONE.
        totalMm = tag.getDouble("TotalMm");

        try {
            precipitation = Atmosphere.Precipitation.valueOf(tag.getString("Precipitation"));
        } catch (IllegalArgumentException ignored) {
            precipitation = Atmosphere.Precipitation.NONE;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the same fields as the saved data, so the client's value and source match the
        // server's.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag for this block entity.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
