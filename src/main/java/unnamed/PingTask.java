/*
 * Runs one reflective measurement per execute. It feeds two stored values from the shared stats
 * map, plus a context and the anchor view, into the inherited static method. Two of the four
 * returned values go back into stats for a later run; the other two go into the inherited
 * builder's message.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class PingTask extends ScheduledTask {
    public final Map stats;
    public final View anchor;
    public final Context context;

    public PingTask(TaskRunner runner, TaskParams params, int id, HashMap stats, View anchor, Context context) {
        super(runner, "", "", params, id, 85);
        this.stats = stats;
        this.anchor = anchor;
        this.context = context;
    }

    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        long[] input = new long[2];
        // Keys are boxed Integers 1 and 2; a missing entry is passed as Long.MIN_VALUE.
        input[0] = stats.containsKey(1) ? (long) stats.get(1) : Long.MIN_VALUE;
        input[1] = stats.containsKey(2) ? (long) stats.get(2) : Long.MIN_VALUE;
        Context ctx = context != null ? context : runner.context;
        // The null receiver means a static call; the result needs at least four elements: indexes
        // 1 and 3 return to stats, 0 and 2 go to the message.
        long[] output = (long[]) method.invoke(null, input, ctx, anchor);
        stats.put(1, output[1]);
        stats.put(2, output[3]);
        GJ0 builder = this.builder;
        // Holding the builder's lock keeps both results written under one hold; e() is called
        // before each setter on builder.b.
        synchronized (builder) {
            builder.e();
            ConfigMessage.setFirstResult((ConfigMessage) builder.b, output[0]);
            builder.e();
            ConfigMessage.setSecondResult((ConfigMessage) builder.b, output[2]);
        }
    }
}
