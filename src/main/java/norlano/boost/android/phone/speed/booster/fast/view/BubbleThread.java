/*
 * Runs BubbleView's producer thread. It pauses a random 0, 300 or 600 ms, then builds one bubble
 * at the bottom centre. Size, upward speed and sideways drift are random and scaled by size/720.
 * The bubble is added only while the list holds fewer than 30. The stopped flag is checked after
 * each bubble.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

public final class BubbleThread extends Thread {
    final BubbleView view;
    final int size;

    public BubbleThread(BubbleView view, int size) {
        this.view = view;
        this.size = size;
    }

    @Override
    public final void run() {
        do {
            try {
                Thread.sleep((long) (view.random.nextInt(3) * 300));
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            BubbleState b = new BubbleState(view);

            int minSize = 0;
            // Retries until the value is nonzero. With size 360 the factor is 0.5, so draws 0 and
            // 1 truncate to 0 and are redrawn.
            while (minSize == 0) {
                minSize = (int) (view.random.nextInt(30) * (size / 720.0));
            }
            float minSpeed = 0;
            while (minSpeed < 1) {
                minSpeed = view.random.nextFloat() * 5 * (size / 720.0f);
            }
            b.size = minSize;
            b.speedY = minSpeed;

            b.x = view.width / 2;
            b.y = view.height;

            float i = 0;
            while (i == 0)
                i = view.random.nextFloat() - 0.5f;

            b.speedX = i * 2;

            if (view.bubbles.size() < 30)
                view.bubbles.add(b);

            if (view.stopped) {
                break;
            }
        } while (true);
    }
}
