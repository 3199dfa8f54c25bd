/*
 * Holds the position, size and per-step speeds of one bubble, tied to the BubbleView that owns it.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

final class BubbleState {
    final BubbleView bubbleView;

    BubbleState(BubbleView bubbleView) {
        this.bubbleView = bubbleView;
    }

    float x;
    float y;
    float size;
    float speedY;
    float speedX;
}
