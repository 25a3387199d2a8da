/*
 * Returns a new two-element array of drawable IDs on each call, so a stored index must be 0 or 1.
 */
package com.hy.five.factory;

import com.hy.five.R;

/**
 * The avatar pictures a user can pick; the setting keeps the picked index, and 0 is the default
 * shown when nobody is logged in.
 */
public class AvatarIdFactory {
    public static int[] getAvatarIds() {
        return new int[]{R.drawable.icon_settings_edit_avatar_default, R.drawable.icon_settings_edit_avatar_default_1};
    }
}
