/*
 * Delays handing a WorkSpec to a GreedyScheduler until its next run time. It keeps at most one
 * pending runnable per work id in a map. schedule replaces any earlier runnable for that id, and
 * cancel removes and cancels it. An entry stays in the map after its runnable has run.
 */
package scheduler;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    final GreedyScheduler greedyScheduler;
    private final RunnableScheduler scheduler;
    /**
     * Maps work id strings to the runnable now queued for that work.
     */
    private final Map runnables = new HashMap();

    public DelayedWorkTracker(GreedyScheduler greedyScheduler, RunnableScheduler scheduler) {
        this.greedyScheduler = greedyScheduler;
        this.scheduler = scheduler;
    }

    public void schedule(final WorkSpec workSpec) {
        // Replace any pending runnable for the same work
        Runnable runnable = (Runnable) this.runnables.remove(workSpec.id);
        if (runnable != null) {
            this.scheduler.cancel(runnable);
        }
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", workSpec.id));
                // The work is scheduled with the WorkSpec captured when schedule was called, not a
                // later copy.
                DelayedWorkTracker.this.greedyScheduler.schedule(workSpec);
            }
        };
        this.runnables.put(workSpec.id, runnable2);
        long currentTimeMillis = System.currentTimeMillis();
        // The delay is the time left until the next run. For example, a run due 5000 ms after now
        // gives a delay of 5000, and a time already past gives a negative delay.
        this.scheduler.scheduleWithDelay(workSpec.calculateNextRunTime() - currentTimeMillis, runnable2);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = (Runnable) this.runnables.remove(workSpecId);
        if (runnable != null) {
            this.scheduler.cancel(runnable);
        }
    }
}
