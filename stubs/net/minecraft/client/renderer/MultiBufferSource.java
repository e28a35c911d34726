package net.minecraft.client.renderer;

/** Stand-in for the game client's vertex buffers; the stand-in client draws nothing. */
public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
