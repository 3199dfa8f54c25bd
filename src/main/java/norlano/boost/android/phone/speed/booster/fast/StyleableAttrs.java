/*
 * Holds attribute id arrays for styleable groups and the index constants used to read each
 * attribute from a TypedArray obtained with that array. Each constant is a position in its group's
 * array, so reordering an array without updating its constants reads the wrong attribute. For
 * example, LoadingImageView_imageAspectRatioAdjust is 0 and reads the array's first entry. Every
 * array except customImageView uses literal ids.
 */
package norlano.boost.android.phone.speed.booster.fast;

public final class StyleableAttrs {
    /**
     * Read with AdsAttrs_adSize (0), AdsAttrs_adSizes (1) and AdsAttrs_adUnitId (2).
     */
    public static final int[] AdsAttrs = {
            2130771968, 2130771969, 2130771970
    };
    
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int LoadingImageView[] = {
            2130771971,
            2130771972,
            2130771973
    };
    /**
     * Declared out of index order: imageAspectRatio is position 1 and imageAspectRatioAdjust is
     * position 0.
     */
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int SignInButton[] = {
            2130771974, 2130771975, 2130771976
    };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int com_facebook_like_view[] = {
            2130771977, 2130771978,
            2130771979, 2130771980, 2130771981,
            2130771982
    };
    /**
     * The six like-view indexes cover positions 0 to 5, but they are declared in a different order
     * from the array.
     */
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
    public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
    public static final int com_facebook_like_view_com_facebook_object_id = 1;
    public static final int com_facebook_like_view_com_facebook_object_type = 2;
    public static final int com_facebook_like_view_com_facebook_style = 3;
    public static final int com_facebook_login_view[] = {
            2130771983, 2130771984, 2130771985,
            2130771986
    };
    public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
    public static final int com_facebook_login_view_com_facebook_login_text = 1;
    public static final int com_facebook_login_view_com_facebook_logout_text = 2;
    public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
    public static final int com_facebook_profile_picture_view[] = {
            2130771987, 2130771988
    };
    /**
     * is_cropped reads the second entry and preset_size the first.
     */
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    /**
     * The single entry comes from R.attr.highZoom when the class is initialized, unlike the
     * literal values above.
     */
    public static final int customImageView[] = {
            R.attr.highZoom
    };
    public static final int customImageView_highZoom = 0;
}
