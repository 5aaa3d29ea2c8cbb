/*
 * Carries one frame size, fixed at construction.
 */
package player;

import media.FrameSize;

public final class FrameSizeEvent {
    public final FrameSize size;

    public FrameSizeEvent(FrameSize size) {
        this.size = size;
    }
}
