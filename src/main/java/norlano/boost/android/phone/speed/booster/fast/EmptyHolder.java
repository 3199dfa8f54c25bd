package norlano.boost.android.phone.speed.booster.fast;

/**
 * Final class with no fields, methods or behavior.
 */
public final class EmptyHolder {
}
