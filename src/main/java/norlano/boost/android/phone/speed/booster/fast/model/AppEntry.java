package norlano.boost.android.phone.speed.booster.fast.model;

/**
 * A menu row: name is the action key, titleResId its string resource id, iconResId its drawable resource id.
 */
public class AppEntry {
    public String name;
    public int titleResId;
    public int iconResId;
}
