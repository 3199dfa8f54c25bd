package norlano.boost.android.phone.speed.booster.fast.model;

/**
 * A menu row: name is the action key, flag its string resource id, type its drawable resource id.
 */
public class AppEntry {
    public String name;
    public int flag;
    public int type;
}
