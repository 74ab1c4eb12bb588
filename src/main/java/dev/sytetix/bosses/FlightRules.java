/*
 * State machine for sealing flight near a boss. Callers pass the current time and their stored
 * pending and lock deadlines, then keep the ones that come back. A first attempt opens a grace
 * window. If the holder is still near when that window ends, a lock of the given length starts.
 */
package dev.sytetix.bosses;

public final class FlightRules {
    public enum Event {NONE, WARNING, LOCKED, RESTORED}

    public record Result(long pendingUntil, long lockedUntil, Event event) {
        public boolean blocked(long time) {
            return lockedUntil > time;
        }
    }

    public static Result update(long time, boolean enabled, boolean near, boolean attempt, long pendingUntil,
                                long lockedUntil, long grace, long lock) {
        return update(time, enabled, near, attempt, false, pendingUntil, lockedUntil, grace, lock);
    }

    public static Result update(long time, boolean enabled, boolean near, boolean attempt, boolean landed,
                                long pendingUntil, long lockedUntil, long grace, long lock) {
        // Turning the feature off clears both deadlines and reports RESTORED if a lock had been
        // stored.
        if (!enabled) return new Result(0, 0, lockedUntil > 0 ? Event.RESTORED : Event.NONE);
        if (lockedUntil > time) return new Result(0, lockedUntil, Event.NONE);
        // The lock has expired: it is zeroed and reported RESTORED once, because the next call
        // sees 0.
        if (lockedUntil > 0) return new Result(0, 0, Event.RESTORED);
        // Leaving the area or landing cancels a pending warning without a lock.
        if (!near || landed) return new Result(0, 0, Event.NONE);
        if (pendingUntil > 0 && time >= pendingUntil)
            return new Result(0, time + lock, Event.LOCKED);
        if (pendingUntil > 0) return new Result(pendingUntil, 0, Event.NONE);
        return attempt ? new Result(time + grace, 0, Event.WARNING) : new Result(0, 0, Event.NONE);
    }

}
