/*
 * Binds the instrument block entity to its renderer and registers that renderer's partial models
 * for baking, on the mod event bus and only on the client, so the renderer can fetch the baked
 * partials by location when drawing.
 */
package ink.astrius.create_avionics.neoforge.client;

import ink.astrius.create_avionics.content.instrument.Instruments;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

@EventBusSubscriber(modid = "create_avionics", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CreateAvionicsClient {

    private CreateAvionicsClient() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The factory ignores its context, since the renderer takes no arguments and gets models
        // from the model manager while rendering.
        event.registerBlockEntityRenderer(Instruments.BLOCK_ENTITY.get(), ctx -> new InstrumentRenderer());
    }

    /** Register the rotating part models so they are baked and available to render. */
    @SubscribeEvent
    public static void registerPartials(ModelEvent.RegisterAdditional event) {
        InstrumentRenderer.PARTIALS.forEach(event::register);
    }
}
