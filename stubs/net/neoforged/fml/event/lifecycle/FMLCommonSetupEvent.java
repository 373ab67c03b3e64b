// Stand-in for the mod loader's common setup event; enqueued work runs on the posting thread.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
