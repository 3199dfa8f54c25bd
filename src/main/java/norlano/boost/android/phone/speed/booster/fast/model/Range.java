package norlano.boost.android.phone.speed.booster.fast.model;

/**
 * Two ints; the charging screen carries the battery level in min and the status in max.
 */
public class Range {
    public int min;
    public int max;
}
