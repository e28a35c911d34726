package net.minecraft.client.renderer;

/** Stand-in for the game client's vertex buffers. */
public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
